/*
 * Shows a feed of discovery posts with a header above it that holds a horizontal list of hot
 * topics. onViewCreated builds the header and both adapters, registers for EventBus updates and
 * sends taps on parts of each row to their actions: the user page, the detail page, a thumbs-up
 * request or a report menu. Hot topics reload on refresh and on each resume, and the header's
 * visibility follows the result. A DiscoveryUpdateEvent either replaces matching rows in place or
 * reloads the list from 0. The header and adapters exist only after onViewCreated, so the
 * callbacks that use them rely on that order.
 */
package com.welsavex.client.find.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.ListPopupWindow;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welsavex.R;
import com.welsavex.client.common.BaseListFragment;
import com.welsavex.client.user.UserCenterActivity;
import com.welsavex.event.DiscoveryUpdateEvent;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.DiscoveryApi;
import com.welsavex.server.api.ThumbsupApi;
import com.welsavex.server.domain.CommentCustomer;
import com.welsavex.server.domain.Discovery;
import com.welsavex.server.domain.DiscoveryType;
import com.welsavex.server.domain.ReleaseType;
import com.welsavex.server.domain.ReportNew;
import com.welsavex.server.domain.Thumbsup;
import com.welsavex.server.domain.ThumbsupType;
import com.welsavex.server.domain.Topic;
import com.welsavex.util.DensityUtils;
import com.welsavex.util.ResponseCallback;
import com.welsavex.util.ToastUtils;
import com.welsavex.util.UserSession;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * 广场列表页
 */
public class SquareListFragment extends BaseListFragment<Discovery, BaseViewHolder> {
    /**
     * Created in onViewCreated and null before it, which is why notifyDiscoverData checks it.
     */
    private DiscoveryAdapter discoveryAdapter;

    private Header header;
    /**
     * Holds the list header view: a label that opens the full topic list and a horizontal
     * RecyclerView of hot topics. It is created in onViewCreated, and its rootView is added to
     * discoveryAdapter as a header view.
     */
    class Header {
        private final View rootView;
        @BindView(R.id.tv_hot_topic)
        TextView tvHotTopic;

        @BindView(R.id.rv_hot_topic)
        RecyclerView rvHotTopic;

        @BindView(R.id.rl_hot_topic)
        RelativeLayout rlHotTopic;

        public Header(LayoutInflater inflater) {
            rootView = inflater.inflate(R.layout.square_list_header, null);

            // Must run before the next lines, since it fills rvHotTopic and the other @BindView
            // fields and wires @OnClick.
            ButterKnife.bind(this, rootView);

            //初始化Recyclerview
            rvHotTopic.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

            // topicClickListener is a field of the fragment, set before onViewCreated creates this
            // Header, so it is non-null here.
            rvHotTopic.addOnItemTouchListener(topicClickListener);
        }

        @OnClick({R.id.tv_hot_topic})
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_hot_topic:
                    startActivity(new Intent(getActivity(), TopicListActivity.class));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Feeds header.rvHotTopic. It is null until onViewCreated, hence the check in loadHotTopics.
     */
    private HotTopicAdapter hotTopicAdapter;

    /**
     * Opens the topic detail screen for the tapped hot topic under the key "topic_id", the same
     * key TopicDetailActivity reads in onCreate.
     */
    private ItemEventListener topicClickListener = new ItemEventListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Intent intent = new Intent(getContext(), TopicDetailActivity.class);

            // The cast holds because this listener is attached only to rvHotTopic, whose adapter
            // receives a List<Topic> in loadHotTopics.
            Topic topic = (Topic) adapter.getItem(position);
            intent.putExtra("topic_id", topic.getTopicId());

            startActivity(intent);
        }
    };

    /**
     * Used only for hot-topic requests; other calls create their own client through
     * ServiceFactory.
     */
    private DiscoveryApi topicApi = ServiceFactory.create(DiscoveryApi.class);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header is built first so its rootView can be added to the adapter on the next lines.
        header = new Header(getActivity().getLayoutInflater());

        discoveryAdapter = new DiscoveryAdapter(getContext());
        // The header takes adapter slots ahead of the data rows, so data positions are offset by
        // getHeaderLayoutCount(), as the like handler shows.
        discoveryAdapter.addHeaderView(header.rootView);

        hotTopicAdapter = new HotTopicAdapter();
        header.rvHotTopic.setAdapter(hotTopicAdapter);

        // Paired with unregister in onDestroyView, so each created view registers exactly once.
        EventBus.getDefault().register(this);

        getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        setAdapter(discoveryAdapter);

        // Color 0 is transparent, so this divider only adds a spacing_small gap between rows.
        getRecyclerView().addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).color(0)
                .sizeResId(R.dimen.spacing_small)
                .build());

        // Whole-row taps do nothing; all actions come from taps on child views, dispatched by view
        // id.
        getRecyclerView().addOnItemTouchListener(new ItemEventListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // position is used as a data index: it goes to getItem here, and the like handler
                // adds the header count back before notifying.
                final Discovery discovery = discoveryAdapter.getItem(position);
                // One Intent serves every case; each case sets its own target class.
                Intent intent = new Intent();
                switch (view.getId()) {
                    case R.id.iv_user_avatar:
                        intent.setClass(getContext(), UserCenterActivity.class);
                        intent.putExtra("userId", discovery.getUserId());
                        startActivity(intent);
                        break;
                    case R.id.view_click_discover_detail:
                    case R.id.tv_user_comment:
                    case R.id.rv_new_comment:
                    case R.id.text_content:
                        intent.setClass(getContext(), DiscoveryDetailActivity.class);
                        // The whole Discovery is passed as an extra, so the detail screen gets the
                        // row's current data.
                        intent.putExtra("discovery", discovery);
                        startActivity(intent);
                        break;

                    case R.id.tv_like:
                        // Sends a thumbs-up for this discovery and changes the row locally only
                        // after the server reports success; the list is not reloaded.
                        final Thumbsup thumbsup = new Thumbsup();
                        thumbsup.setType(ThumbsupType.DISCOVERY);
                        thumbsup.setTargetId(discovery.getDiscoveryId());

                        ServiceFactory.create(ThumbsupApi.class).addThumbsup(thumbsup).enqueue(new ResponseCallback<Void>() {
                            @Override
                            public void onResult(boolean success, ServerResponse<Void> response) {
                                if (success) {
                                    // The current user is added as a liker at the front of the
                                    // list, so it shows first.
                                    CommentCustomer commentCustomer = new CommentCustomer();
                                    commentCustomer.setNickname(UserSession.getCurrentUser().getNickname());

                                    commentCustomer.setAvatar(UserSession.getCurrentUser().getAvatar());
                                    commentCustomer.setCustomerId(UserSession.getUserId());

                                    List<CommentCustomer> customers = discovery.getThumbsupCustomers();
                                    // A null list is replaced with a new one so the first like can
                                    // be stored; setThumbsupCustomers writes it back.
                                    if (customers == null) {
                                        customers = new LinkedList<>();
                                    }
                                    customers.add(0, commentCustomer);
                                    discovery.setThumbsupCustomers(customers);

                                    // Local count only, for example 4 becomes 5, with no new
                                    // fetch.
                                    discovery.setThumbsupCount(discovery.getThumbsupCount() + 1);

                                    List<Discovery> discoveries = getAdapter().getData();

                                    // The request is async, so the list may have changed by now.
                                    // If the same object is still at position, only that row is
                                    // redrawn at data position plus header count (2 + 1 header
                                    // gives adapter position 3); otherwise every row is refreshed.
                                    if (position < discoveries.size() && discoveries.get(position) == discovery) {
                                        getAdapter().notifyItemChanged(position + getAdapter().getHeaderLayoutCount());
                                    } else {
                                        getAdapter().notifyDataSetChanged();
                                    }

                                } else {
                                    ToastUtils.show(response.getMessage());
                                }
                            }

                            @Override
                            public void onFailure(Call<ServerResponse<Void>> call, Throwable t) {
                                // Network and transport failures go to ResponseCallback's own
                                // handling, and no local change is made.
                                super.onFailure(call, t);
                            }
                        });

                        break;

                    case R.id.iv_discovery_more_opt:
                        // The tapped view is the anchor; its tag supplies the id for the report.
                        showReportMenu(view);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Runs on the main thread, so the adapter can be changed directly. A non-null discovery
     * replaces each row with the same id; a null one reloads from 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyDiscoverData(DiscoveryUpdateEvent updateEvent){
        if(updateEvent.getDiscovery() != null){
            if(discoveryAdapter != null ){
                List<Discovery> list = discoveryAdapter.getData();
                for (int i = 0; i < list.size(); i++) {
                    // Matches by id rather than by reference, so an updated copy of an item
                    // replaces the old one.
                    if(list.get(i).getDiscoveryId().equals(updateEvent.getDiscovery().getDiscoveryId())){
                        list.set(i ,updateEvent.getDiscovery());
                    }
                }
                // Refreshes all rows, even when no id matched.
                discoveryAdapter.notifyDataSetChanged();
            }
        }else {
            loadPage(0);
        }
    }
    @Override
    protected Call loadDiscovery(int start, int pageSize) {
        return ServiceFactory.create(DiscoveryApi.class).getDiscoveries(ReleaseType.discovery, DiscoveryType.discovery, start, pageSize);
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh also reloads hot topics, so the header stays current with the list.
        super.onRefresh();
        loadHotTopics();
    }

    /**
     * 加载热门话题
     */
    private void loadHotTopics() {
        //加载热门话题
        topicApi.getHotTopics().enqueue(new ResponseCallback<List<Topic>>() {
            // With topics, every header part is shown. With an empty list, the inner parts are
            // hidden. On a failed call, rootView is hidden as well.
            @Override
            public void onResult(boolean success, ServerResponse<List<Topic>> response) {
                if (success) {
                    List<Topic> topics = response.getData();

                    // Skips the update if the view was never created.
                    if (hotTopicAdapter != null) {
                        hotTopicAdapter.setNewData(topics);
                        hotTopicAdapter.notifyDataSetChanged();
                    }
                    //如果话题数为0 则隐藏
                    if (header.rootView != null) {
                        if (topics.size() > 0) {
                            // rootView is made visible again here because the failure branch below
                            // hides it.
                            header.rootView.setVisibility(View.VISIBLE);
                            header.rlHotTopic.setVisibility(View.VISIBLE);
                            header.tvHotTopic.setVisibility(View.VISIBLE);
                            header.rvHotTopic.setVisibility(View.VISIBLE);
                        } else {
                            header.rlHotTopic.setVisibility(View.GONE);
                            header.tvHotTopic.setVisibility(View.GONE);
                            header.tvHotTopic.setVisibility(View.GONE);
                            header.rvHotTopic.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (header.rlHotTopic != null) {
                        header.rlHotTopic.setVisibility(View.GONE);
                        header.tvHotTopic.setVisibility(View.GONE);
                        header.rootView.setVisibility(View.GONE);
                        header.tvHotTopic.setVisibility(View.GONE);
                        header.rvHotTopic.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Shows a popup with one entry. Choosing it opens UserReportActivity with the anchor's tag as
     * the target id and DISCOVERY as the report type. If the anchor has no tag, the tap does
     * nothing and the popup stays open.
     */
    private void showReportMenu(final View anchor) {
        final ListPopupWindow popup = new ListPopupWindow(getActivity());
        popup.setAnchorView(anchor);
        popup.setDropDownGravity(Gravity.END | Gravity.RIGHT);
        // Width is 100dp converted to pixels for this device.
        popup.setContentWidth(DensityUtils.dp2px(100));
        popup.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new String[]{
                "举报"
        }));
        popup.show();

        // ListPopupWindow creates its ListView only in show(), so the listener must be set after
        // that call.
        popup.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (anchor.getTag() != null) {
                    Intent intent = new Intent(getActivity(), UserReportActivity.class);
                    // The tag is cast to String, so it must hold the discovery id as a String.
                    intent.putExtra("target_id", (String) anchor.getTag());
                    intent.putExtra("report_Type", ReportNew.ReportObjType.DISCOVERY);
                    startActivity(intent);
                    popup.dismiss();
                }
            }
        });

    }

    /**
     * Compares calendar days in the default time zone by formatting both dates as yyyy-MM-dd. For
     * example, 23:59 one day and 00:01 the next give different strings, so the result is false.
     */
    public static boolean isToday(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String day1 = simpleDateFormat.format(date).toString();
        String day2 = simpleDateFormat.format(new Date()).toString();

        return day1.equals(day2);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads hot topics each time the fragment resumes, not only on refresh.
        loadHotTopics();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated.
        EventBus.getDefault().unregister(this);
    }
}
