/*
 * Shows a paged, pull-to-refresh list of the customers taking part in one activity, whose id
 * arrives in the launching intent. onCreate binds the views, wires the adapter and refresh
 * listeners, reads the id and then requests the first page. getBuyerList is the single loader.
 * Offset 0 shows the refresh spinner and replaces the list, while any other offset appends and
 * uses the adapter's current item count as the next offset. Every outcome hides the spinner, and a
 * failed load-more switches the adapter's footer to its failed view.
 */
package com.welsavex.client.act;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.FitSystemNoInsetLayout;
import com.welsavex.server.ApiUtils;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.api.ActApi;
import com.welsavex.server.domain.Customer;
import com.welsavex.server.domain.Page;
import com.welsavex.util.MyCallback;
import com.welsavex.util.ToastUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import retrofit2.Call;

/**
 * 参与此活动的用户
 *
 */
public class ActBuyerActivity extends BaseActivity
        implements FitSystemNoInsetLayout.OnFitSystemWindowsListener {

    // (String) id -- 活动 id
    public static final String EXTRA_ACT_ID = "actId";

    /**
     * Sent as the page length on every request and also given to openLoadMore, so the adapter's
     * load-more paging matches what the server returns.
     */
    private static final int PAGE_SIZE = 20;

    // id -- 活动 id
    private String actId;

    private ActApi actApi = ApiUtils.get(ActApi.class);

    @BindView(R.id.layout_root)
    FitSystemNoInsetLayout layoutRoot;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private ActBuyerListAdapter actBuyerListAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        layoutRoot.setOnFitSystemWindowsListener(this);

        initView();

        // Must be set before getBuyerList runs, because every request passes it.
        actId = getIntent().getStringExtra(EXTRA_ACT_ID);

        // First load uses offset 0, so the spinner shows and the empty adapter gets its first page
        // as new data.
        getBuyerList(0);
    }

    @Override
    public void onFitSystemWindows(Rect insets) {

        // 为状态栏留出空间，避免toolbar被遮挡
        toolbar.setPadding(insets.left, insets.top, insets.right, 0);
    }

    private void initView() {
        actBuyerListAdapter = new ActBuyerListAdapter();
        actBuyerListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The number of rows already shown is the next offset. For example, after two full
                // pages the 40 loaded items give offset 40 for the third request.
                getBuyerList(actBuyerListAdapter.getData().size());
            }
        });

        actBuyerListAdapter.openLoadMore(PAGE_SIZE);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .showLastDivider()
                .build());
        recyclerView.setAdapter(actBuyerListAdapter);

        refreshLayout.setColorSchemeResources(R.color.color_primary);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reloads from the start, which replaces every loaded row
                // instead of appending.
                getBuyerList(0);
            }
        });
    }

    private void getBuyerList(final int offset) {
        // Only a full reload shows the spinner. Load-more relies on the adapter's own footer
        // instead.
        if (offset == 0) {
            refreshLayout.setRefreshing(true);
        }
        actApi.buyers(actId, offset, PAGE_SIZE).enqueue(new MyCallback<Page<Customer>>() {
            @Override
            public void onResponse(boolean success, ServerResponse<Page<Customer>> response) {
                if (success) {
                    Page<Customer> data = response.getData();
                    // Offset 0 replaces the rows so a refresh drops stale entries. Otherwise the
                    // page is appended after the rows already shown.
                    if (offset == 0) {
                        actBuyerListAdapter.setNewData(data.getDataList());
                    } else {
                        actBuyerListAdapter.addData(data.getDataList());
                    }
                    // When the server reports no further pages, the adapter's load-more state is
                    // ended so it stops requesting more.
                    if (!data.getHasMore()) {
                        actBuyerListAdapter.loadComplete();
                    }
                } else {
                    ToastUtils.showToast(response.getMessage());
                    // The failed footer appears only if a load-more was in progress. A failed
                    // first-page load just shows the server's message.
                    if (actBuyerListAdapter.isLoading()) {
                        actBuyerListAdapter.showLoadMoreFailedView();
                    }
                }
                // Reset in every outcome so the spinner started for offset 0 never stays on.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<ServerResponse<Page<Customer>>> call, Throwable t) {
                super.onFailure(call, t);
                if (actBuyerListAdapter.isLoading()) {
                    actBuyerListAdapter.showLoadMoreFailedView();
                }
                refreshLayout.setRefreshing(false);
            }
        });
    }

}
