/*
 * Shows two paged lists, published discoveries and published acts, as swipeable tabs. onCreate
 * inflates the layout and binds the views, then initViews gives the ViewPager an adapter that
 * builds the two list fragments and lets TabLayout take its tabs from that same adapter. Each
 * fragment supplies its paged server request through createRequest. Once its view exists, each
 * fragment attaches a divider, a click listener and its list adapter. The discoveries tab also
 * sends likes to the server and, on success, updates the liked item in place.
 */
package com.welsavex.client.user.self;

import retrofit2.Call;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.welsavex.R;
import com.welsavex.util.ResponseCallback;
import com.welsavex.util.ToastUtils;
import com.welsavex.util.UserSession;
import com.welsavex.client.act.manage.ActManagerActivity;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.BaseListFragment;
import com.welsavex.client.common.FitSystemNoInsetLayout;
import com.welsavex.client.common.ToolbarFitSystemWindowsListener;
import com.welsavex.client.find.discovery.DiscoveryAdapter;
import com.welsavex.client.find.discovery.DiscoveryDetailActivity;
import com.welsavex.client.user.UserCenterActivity;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.ActApi;
import com.welsavex.server.api.DiscoveryApi;
import com.welsavex.server.api.ThumbsupApi;
import com.welsavex.server.domain.ActInfo;
import com.welsavex.server.domain.CommentCustomer;
import com.welsavex.server.domain.Discovery;
import com.welsavex.server.domain.Thumbsup;
import com.welsavex.server.domain.ThumbsupType;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class MyPublishActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.layout_root)
    FitSystemNoInsetLayout layoutRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_publish);
        // Binding must come after setContentView so the views exist, and before initViews, which
        // uses every bound field.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        setSupportActionBar(toolbar);
        layoutRoot.setOnFitSystemWindowsListener(new ToolbarFitSystemWindowsListener(toolbar));

        // With only two pages, a limit of 2 keeps the other tab's fragment from being destroyed
        // when the user swipes between them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new MyPublishPagerAdapter());
        // setupWithViewPager builds the tabs from getCount and getPageTitle, so the titles array
        // controls both the number of tabs and their labels.
        tabLayout.setupWithViewPager(viewPager);
    }

    private class MyPublishPagerAdapter extends FragmentPagerAdapter {

        /**
         * The order must match the switch in getItem: index 0 is the discoveries fragment and
         * index 1 is the acts fragment.
         */
        private final String[] titles = {"动态", "活动"};

        public MyPublishPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 or 1 would return null, but getCount limits the pager to
            // titles.length, so only 0 and 1 are ever requested.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new MyDiscoveriesFragment();
                    break;
                case 1:
                    fragment = new MyActivitiesFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    public static class MyActivitiesFragment extends BaseListFragment<ActInfo, BaseViewHolder> {

        /**
         * Called by BaseListFragment with the page and page size to load; the user argument is
         * passed as null.
         */
        @Override
        protected Call createRequest(int page, int pageSize) {
            return ServiceFactory.create(ActApi.class).getPublishedActs(null, page, pageSize);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // Kept final so the click listener can look up the tapped ActInfo by position in this
            // adapter.
            final SelfActAdapter actAdapter = new SelfActAdapter();
            getRecyclerView().addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).build());
            getRecyclerView().addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(getContext(), ActManagerActivity.class);
                    // The cast needs the ActInfo instance to be Serializable at run time;
                    // otherwise it throws ClassCastException.
                    intent.putExtra("act_info", (Serializable) actAdapter.getItem(position));
                    startActivity(intent);
                }
            });

            setEmptyText("您还没有发起过活动");
            setAdapter(actAdapter);
        }
    }

    public static class MyDiscoveriesFragment extends BaseListFragment<Discovery, BaseViewHolder> {

        @Override
        protected Call createRequest(int page, int pageSize) {
            return ServiceFactory.create(DiscoveryApi.class).getDiscoveries(null, page, pageSize);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // Kept final so the child-click handler and the like callback can read the Discovery
            // at the clicked position.
            final DiscoveryAdapter discoveryAdapter = new DiscoveryAdapter(getActivity());
            getRecyclerView().addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).build());
            getRecyclerView().addOnItemTouchListener(new ItemEventListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View itemView, int i) {

                }

                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View childView, int position) {
                    Discovery discovery = discoveryAdapter.getItem(position);
                    Intent intent = new Intent();
                    // Dispatches on the tapped child: the avatar opens the author's user center,
                    // the like label posts a thumbs-up, and any of the four content views opens
                    // the detail screen.
                    switch (childView.getId()) {
                        case R.id.iv_user_avatar:
                            intent.setClass(getContext(), UserCenterActivity.class);
                            intent.putExtra("userId", discovery.getUserId());
                            startActivity(intent);
                            break;
                        case R.id.tv_like:
                            // The request marks the target as a discovery and names it by the
                            // discovery's id.
                            Thumbsup thumbsup = new Thumbsup();
                            thumbsup.setType(ThumbsupType.DISCOVERY);
                            thumbsup.setTargetId(discovery.getId());
                            ServiceFactory.create(ThumbsupApi.class).addThumbsup(thumbsup).enqueue(new ResponseCallback<Void>() {
                                @Override
                                public void onResult(boolean success, ServerResponse<Void> response) {
                                    if (success) {
                                        // A local like entry is built from the session user so the
                                        // list can show the new like without reloading from the
                                        // server.
                                        CommentCustomer like = new CommentCustomer();
                                        like.setNickname(UserSession.getUser().getNickname());
                                        like.setAvatar(UserSession.getUser().getAvatar());
                                        like.setCustomerId(UserSession.getUserId());
                                        List<CommentCustomer> likeCustomers = discovery.getThumbsupCustomers();
                                        // A discovery with no likers yet has a null list, so a new
                                        // list is created to hold the first like.
                                        if (likeCustomers == null) likeCustomers = new LinkedList<>();
                                        // Inserting at index 0 puts the newest liker first.
                                        likeCustomers.add(0, like);
                                        discovery.setThumbsupCustomers(likeCustomers);

                                        discovery.setThumbsupCount(discovery.getThumbsupCount() + 1);

                                        List data = getAdapter().getData();
                                        // The position was captured at click time, and the list
                                        // may have been refreshed or paged before the response
                                        // arrives. An identity check confirms the same object is
                                        // still at that index; otherwise the whole list is
                                        // redrawn.
                                        if (position < data.size() && data.get(position) == discovery) {
                                            // The redraw index is the data position plus
                                            // getAdapter().getHeaderLayoutCount(), not the raw position.
                                            getAdapter().notifyItemChanged(position + getAdapter().getHeaderLayoutCount());
                                        } else {
                                            getAdapter().notifyDataSetChanged();
                                        }

                                    } else {
                                        // This branch covers a server-side rejection only;
                                        // transport errors go to onFailure instead.
                                        ToastUtils.show(response.getMessage());
                                    }
                                }

                                @Override
                                public void onFailure(Call<ServerResponse<Void>> call, Throwable t) {
                                    super.onFailure(call, t);
                                }
                            });
                            break;
                        case R.id.view_click_discover_detail:
                        case R.id.text_content:
                        case R.id.tv_user_comment:
                        case R.id.rv_new_comment:
                            intent.setClass(getContext(), DiscoveryDetailActivity.class);
                            intent.putExtra("discovery", discovery);
                            startActivity(intent);
                            break;
                    }
                }
            });

            // The empty text and adapter are set last, after the divider and listener are
            // attached.
            setEmptyText("您还没有发布过动态");
            setAdapter(discoveryAdapter);
        }
    }
}
