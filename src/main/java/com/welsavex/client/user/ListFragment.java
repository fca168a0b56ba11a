/*
 * Provides a reusable paged list with pull-to-refresh, which a subclass completes by supplying an
 * adapter and a network call for one page. onCreateView builds a RecyclerView inside a
 * SwipeRefreshLayout in code. onActivityCreated then creates the adapter, wires load-more, item
 * clicks, the divider and refresh, and posts the first load. Every load goes through getList:
 * offset 0 replaces the data and shows the refresh spinner, while any other offset appends the
 * next page starting at the current item count.
 */
package com.welsavex.client.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.welsavex.R;
import com.welsavex.client.common.BaseFragment;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.domain.Page;
import com.welsavex.util.MyCallback;
import com.welsavex.util.ToastUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import retrofit2.Call;

public abstract class ListFragment<T> extends BaseFragment {

    /**
     * Null until onActivityCreated calls createAdapter, so getAdapter and getList must not be used
     * before then.
     */
    private BaseQuickAdapter<T> adapter;
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        recyclerView = new RecyclerView(getContext());
        refreshLayout = new SwipeRefreshLayout(getContext());
        // -1 is MATCH_PARENT for both width and height, so the list fills the refresh container.
        refreshLayout.addView(recyclerView, -1, -1);
        return refreshLayout;
    }


    public BaseQuickAdapter<T> getAdapter() {
        return adapter;
    }

    /**
     * Does nothing by default, and subclasses override it to react to taps. item is the adapter's
     * element at position.
     */
    public void onItemClick(BaseQuickAdapter<T> adapter, View view, int position, T item) {
    }

    /**
     * The same value is sent as the page size of each request and passed to openLoadMore, so
     * overriding it changes both together.
     */
    public int getPageSize() {
        return 20;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    protected void buildDivider(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .showLastDivider()
                .build());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = createAdapter();
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The current item count becomes the offset, so after two pages of 20 the next
                // request asks for offset 40.
                getList(adapter.getData().size());
            }
        });
        adapter.openLoadMore(getPageSize());
        buildDivider(recyclerView);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Forwards the tap to the typed hook using the fragment's own adapter instead of
                // the raw one passed in, so the item arrives as T.
                ListFragment.this.onItemClick(ListFragment.this.adapter, view, position, ListFragment.this.adapter.getItem(position));
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        refreshLayout.setColorSchemeResources(R.color.color_primary);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getList(0);
            }
        });
        // Posting runs the first load after the current message has been handled, once the views
        // are attached, so the setRefreshing(true) call in getList acts on a laid-out view.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                getList(0);
            }
        });
    }

    public void getList(final int offset) {
        // Only a full reload shows the pull spinner, while load-more relies on the adapter's own
        // footer.
        if (offset == 0) {
            refreshLayout.setRefreshing(true);
        }
        createCall(offset, getPageSize()).enqueue(new MyCallback<Page<T>>() {
            @Override
            public void onResponse(boolean success,  ServerResponse<Page<T>> response) {
                if (success) {
                    Page<T> data = response.getData();
                    if (offset == 0) {
                        adapter.setNewData(data.getDataList());
                    } else {
                        adapter.addData(data.getDataList());
                    }
                    // Once the server reports no further pages, loadComplete stops the adapter
                    // from requesting more; otherwise scrolling to the end triggers
                    // onLoadMoreRequested again.
                    if (!data.getHasMore()) {
                        adapter.loadComplete();
                    }
                } else {
                    ToastUtils.showToast(response.getMessage());
                    // Only a pending load-more gets the failure footer, and a failed reload just
                    // shows the server message.
                    if (adapter.isLoading()) {
                        adapter.showLoadMoreFailedView();
                    }
                }
                // Cleared on every success or error result so the spinner does not stay on after a
                // reload.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<ServerResponse<Page<T>>> call, Throwable t) {
                super.onFailure(call, t);
                if (adapter.isLoading()) {
                    adapter.showLoadMoreFailedView();
                }
                refreshLayout.setRefreshing(false);
            }
        });
    }

    protected abstract BaseQuickAdapter<T> createAdapter();

    /**
     * offset is the number of items already loaded (0 for a reload), and pageSize comes from
     * getPageSize.
     */
    protected abstract Call<ServerResponse<Page<T>>> createCall(int offset, int pageSize);
}
