/*
 * Shows a paged list of topics with pull-to-refresh and scroll-to-load-more, and opens the detail
 * screen for a tapped topic. loadTopics is the single path to the server: an argument of 0
 * replaces the list and drives the refresh spinner, and any other value appends. The view is bound
 * and the first load started in onCreateView, while the adapter and its listeners are set up in
 * onActivityCreated. Each request asks for 10 topics.
 */
package com.welsavex.client.find.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.welsavex.R;
import com.welsavex.client.common.BaseFragment;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.DiscoveryApi;
import com.welsavex.server.domain.Page;
import com.welsavex.server.domain.Topic;
import com.welsavex.util.ResponseCallback;
import com.welsavex.util.ToastUtils;

import retrofit2.Call;

public class TopicListFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    private TopicAdapter topicAdapter;

    private DiscoveryApi topicApi = ServiceFactory.create(DiscoveryApi.class);

    public static TopicListFragment newInstance() {
        return new TopicListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discovery_list_page, container, false);
        ButterKnife.bind(this, view);
        loadTopics(0);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Load more passes the number of topics already held, so after a first page of 10 the next
        // request is loadTopics(10).
        topicAdapter = new TopicAdapter();
        topicAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadTopics(topicAdapter.getData().size());
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        // The tapped topic's id goes to TopicDetailActivity under "topic_id"; the item is cast to
        // Topic because the listener receives the raw adapter type.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), TopicDetailActivity.class);
                intent.putExtra("topic_id", ((Topic) adapter.getItem(position)).getId());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(topicAdapter);

        // A pull discards the loaded topics by reloading from 0.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTopics(0);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Zero is the only value treated as a refresh; the spinner is switched on here and switched
     * off in both callbacks, whatever the outcome.
     */
    private void loadTopics(final int pageIndex) {
        if (pageIndex == 0) refreshLayout.setRefreshing(true);

        topicApi.getTopicList(pageIndex, 10).enqueue(new ResponseCallback<Page<Topic>>() {
            @Override
            public void onResult(boolean result, ServerResponse<Page<Topic>> response) {
                if (result) {
                    Page<Topic> page = response.getData();

                    // A refresh replaces the whole data set; an append adds the page and tells the
                    // adapter that its load-more round has finished.
                    if (pageIndex == 0) {
                        topicAdapter.setNewData(page.getContent());
                    } else {
                        topicAdapter.addData(page.getContent());
                        topicAdapter.loadMoreComplete();
                    }

                    // With no next page, the adapter shows the end of the list and stops
                    // requesting more.
                    if (!page.hasNext()) {
                        topicAdapter.loadMoreEnd();
                    }
                } else {
                    ToastUtils.show(response.getMessage());
                    // loadMoreFail is called only while a load-more round is pending, so a failed
                    // refresh leaves the adapter's load-more state alone.
                    if (topicAdapter.isLoading()) {
                        topicAdapter.loadMoreFail();
                    }
                }
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<ServerResponse<Page<Topic>>> apiCall, Throwable t) {
                // The base callback handles the failure first; this code only resets the paging
                // and refresh indicators.
                super.onFailure(apiCall, t);
                if (topicAdapter.isLoading()) {
                    topicAdapter.loadMoreFail();
                }
                refreshLayout.setRefreshing(false);
            }
        });
    }
}
