/*
 * Lists the current customer's orders page by page and opens an activity's detail screen when a
 * row is tapped. onCreate binds the views, has the root layout report window insets to
 * onFitSystemWindows, sets up the adapter, divider, tap handler and pull-to-refresh in initView,
 * then loads the first page. getList is the single loader: offset 0 replaces the data and shows
 * the refresh spinner, any other offset appends, and the load-more state follows the server's
 * hasMore flag. The adapter's current data size is the shared state that decides the next offset.
 */
package com.welsavex.client.user;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.welsavex.R;
import com.welsavex.client.act.ActDetailActivity;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.FitSystemNoInsetLayout;
import com.welsavex.glide.OssImage;
import com.welsavex.server.ApiUtils;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.api.OrderApi;
import com.welsavex.server.domain.ActInfo;
import com.welsavex.server.domain.Order;
import com.welsavex.server.domain.Page;
import com.welsavex.util.MyCallback;
import com.welsavex.util.ToastUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import retrofit2.Call;

public class ActRecordActivity extends BaseActivity implements FitSystemNoInsetLayout.OnFitSystemWindowsListener {
    /**
     * Used both as the request page size and as the adapter's load-more setting.
     */
    private static final int PAGE_SIZE = 20;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.layout_root)
    FitSystemNoInsetLayout layoutRoot;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    private ListAdapter listAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        layoutRoot.setOnFitSystemWindowsListener(this);
        initView();
        getList(0);
    }

    @Override
    public void onFitSystemWindows(Rect insets) {
        // Pads the toolbar on the left, top and right by the system insets so it clears the status
        // bar. The bottom stays 0 so the content below is not pushed down.
        toolbar.setPadding(insets.left, insets.top, insets.right, 0);
    }

    private void initView() {
        listAdapter = new ListAdapter();

        listAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The offset is the number of rows already held. After two full pages of 20, the
                // next request starts at offset 40.
                getList(listAdapter.getData().size());
            }
        });
        // Passes the page size to the adapter's load-more setup, which calls the listener above
        // when the user scrolls to the end.
        listAdapter.openLoadMore(PAGE_SIZE); //打开上拉加载

        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).showLastDivider().build());
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Intent intent = new Intent(ActRecordActivity.this, ActDetailActivity.class);
                // The detail screen gets an ActInfo that carries only the activity id taken from
                // the tapped order. Its other fields keep their defaults.
                ActInfo actInfo = new ActInfo();
                actInfo.setId(listAdapter.getItem(i).getActivityId());
                intent.putExtra("actInfo", actInfo);
                startActivity(intent);
            }
        });

        recyclerView.setAdapter(listAdapter);

        refreshLayout.setColorSchemeResources(R.color.color_primary);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from offset 0, which replaces the list.
                getList(0);
            }
        });
    }

    private void getList(final int offset) {
        // Only a fresh load shows the top spinner. Appends rely on the adapter's load-more footer
        // instead.
        if (offset == 0) {
            refreshLayout.setRefreshing(true);
        }

        ApiUtils.get(OrderApi.class).findByCustomerIdOrderList(offset, PAGE_SIZE).enqueue(new MyCallback<Page<Order>>() {
            @Override
            public void onResponse(boolean success, ServerResponse<Page<Order>> response) {
                if (success) {
                    Page<Order> data = response.getData();

                    if (offset == 0) {
                        // Offset 0 replaces the whole list, so a refresh drops any pages appended
                        // earlier.
                        listAdapter.setNewData(data.getDataList());
                    } else {
                        listAdapter.addData(data.getDataList());
                    }

                    // When the server reports no more data, the adapter is told loading is
                    // complete so it stops requesting pages.
                    if (!data.getHasMore()) {
                        listAdapter.loadComplete();
                    }
                } else {
                    ToastUtils.showToast(response.getMessage());
                    // A failure during a load-more shows the retry footer. A failed first load
                    // only shows the toast.
                    if (listAdapter.isLoading()) {
                        listAdapter.showLoadMoreFailedView();
                    }
                }
                // The spinner is cleared on every outcome, including appends where it was never
                // shown.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<ServerResponse<Page<Order>>> call, Throwable t) {
                // The superclass handler runs first, then the footer and spinner are reset the
                // same way as for a failed response.
                super.onFailure(call, t);
                if (listAdapter.isLoading()) {
                    listAdapter.showLoadMoreFailedView();
                }
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private class ListAdapter extends BaseQuickAdapter<Order> {

        public ListAdapter() {
            // The adapter starts with no data. getList fills it when the first response arrives.
            super(R.layout.act_record_item, null);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Order item) {
            // The cover comes from the order's absolute picture URL wrapped in OssImage, and the
            // placeholder shows until it loads.
            Glide.with(mContext)
                    .load(new OssImage(item.getPictureUrlAbs(), true, true))
                    .placeholder(R.drawable.placeholder)
                    .into((ImageView) baseViewHolder.getView(R.id.image_cover));
            // The start time is rendered through the format_date_time string resource.
            baseViewHolder.setText(R.id.text_name, item.getActivityTitle())
                    .setText(R.id.text_time, getString(R.string.format_date_time, item.getActivityStartTime()))
                    .setText(R.id.text_address, item.getAddress());
        }
    }
}
