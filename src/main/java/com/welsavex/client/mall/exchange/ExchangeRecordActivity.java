/*
 * Lists exchange records in pages of PAGE_SIZE and opens ExchangeDetailActivity for a tapped row.
 * onCreate wires the toolbar and insets, builds the list in initView, then requests offset 0.
 * Pull-to-refresh also requests offset 0, while the adapter's load-more callback requests the
 * current item count. getRecordList is the single fetch path: offset 0 replaces the list and
 * drives the refresh spinner, and any other offset appends. Both response callbacks update the
 * adapter and refreshLayout, which hold the shared state.
 */
package com.welsavex.client.mall.exchange;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.FitSystemNoInsetLayout;
import com.welsavex.server.ApiUtils;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.api.ExchangeApi;
import com.welsavex.server.domain.Exchange;
import com.welsavex.server.domain.Page;
import com.welsavex.util.MyCallback;
import com.welsavex.util.ToastUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.Serializable;

import retrofit2.Call;

public class ExchangeRecordActivity extends BaseActivity implements FitSystemNoInsetLayout.OnFitSystemWindowsListener{

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.layout_root)
    FitSystemNoInsetLayout layoutRoot;

    private ExchangeListAdapter exchangeListAdapter;
    private static final int PAGE_SIZE = 20;
    /**
     * Created at field initialization, before onCreate runs, so every fetch goes through this one
     * instance.
     */
    private ExchangeApi exchangeApi = ApiUtils.get(ExchangeApi.class);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exchange_record);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        layoutRoot.setOnFitSystemWindowsListener(this);

        initView();
        getRecordList(0);
    }

    @Override
    public void onFitSystemWindows(Rect rect) {
        // Pads the toolbar by the left, top and right insets only; the bottom inset is dropped.
        toolbar.setPadding(rect.left, rect.top, rect.right, 0);
    }

    private void initView(){
        exchangeListAdapter = new ExchangeListAdapter();
        exchangeListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The offset equals the number of items already loaded, e.g. 40 after two full
                // pages of 20, so the next page follows on.
                getRecordList(exchangeListAdapter.getData().size());
            }
        });
        // Enables load-more with the same page size that each request asks for.
        exchangeListAdapter.openLoadMore(PAGE_SIZE);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .showLastDivider().build());
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Intent intent = new Intent(ExchangeRecordActivity.this, ExchangeDetailActivity.class);
                // The cast selects the Serializable putExtra overload; ExchangeDetailActivity
                // reads the value back with getSerializableExtra under the same key.
                intent.putExtra("exchange", (Serializable) exchangeListAdapter.getItem(i));
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(exchangeListAdapter);

        refreshLayout.setColorSchemeResources(R.color.color_primary);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getRecordList(0);
            }
        });
    }

    private void getRecordList(final int offset){
        // Only a full reload shows the spinner; load-more requests leave it untouched.
        if(offset == 0){
            refreshLayout.setRefreshing(true);
        }

        exchangeApi.findExchangeRecord(offset, PAGE_SIZE).enqueue(new MyCallback<Page<Exchange>>() {
            @Override
            public void onResponse(boolean success, ServerResponse<Page<Exchange>> response) {
                if(success){
                    Page<Exchange> page = response.getData();
                    // Offset 0 replaces the existing rows, so a refresh does not duplicate them;
                    // later pages append.
                    if(offset == 0){
                        exchangeListAdapter.setNewData(page.getDataList());
                    } else {
                        exchangeListAdapter.addData(page.getDataList());
                    }
                    // A false hasMore ends load-more, so no further page requests follow.
                    if(!page.getHasMore()){
                        exchangeListAdapter.loadComplete();
                    }
                } else {
                    ToastUtils.showToast(response.getMessage());
                    // The failed-load footer appears only if a load-more was in progress; a failed
                    // refresh shows just the toast.
                    if(exchangeListAdapter.isLoading()){
                        exchangeListAdapter.showLoadMoreFailedView();
                    }
                }

                // Cleared on every outcome, including load-more responses where it was never set.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<ServerResponse<Page<Exchange>>> call, Throwable t) {
                super.onFailure(call, t);
                // Mirrors the cleanup for an unsuccessful response, so neither the footer nor the
                // spinner stays in a loading state.
                if(exchangeListAdapter.isLoading()){
                    exchangeListAdapter.showLoadMoreFailedView();
                }

                refreshLayout.setRefreshing(false);
            }
        });
    }
}
