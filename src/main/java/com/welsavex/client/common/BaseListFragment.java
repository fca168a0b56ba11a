package com.welsavex.client.common;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.welsavex.R;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.domain.Page;
import com.welsavex.util.MyCallback;
import com.welsavex.util.ToastUtils;

import java.util.List;

import retrofit2.Call;

/**
 * A paged list under pull-to-refresh. Subclasses set the adapter in onViewCreated (setAdapter,
 * which starts the first load) and return the request for one page from one of the page loaders
 * (createRequest, fetchPage, loadDiscovery, loadPage, requestPage: the same loader under five
 * names). A page is asked for by offset, the number of rows already shown (0 reloads), and
 * pageSize; load-more asks for the next one when the end of the list comes into view.
 */
public abstract class BaseListFragment<T, K extends BaseViewHolder> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final int LIST_TYPE_PAGE = 0;
    private static final int LIST_TYPE_LIST = 4;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FrameLayout emptyLayout;
    private View emptyView;
    private String emptyText;
    private BaseQuickAdapter<T> adapter;
    private LoadMoreView footerView;
    private final ListController listController = new ListController();
    /**
     * The request in flight; a new load cancels it.
     */
    private Call currentCall;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_list, container, false);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        emptyLayout = (FrameLayout) view.findViewById(R.id.layout_empty);
        emptyView = null;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.setOnRefreshListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (currentCall != null) {
            currentCall.cancel();
            currentCall = null;
        }
        super.onDestroyView();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public BaseQuickAdapter<T> getAdapter() {
        return adapter;
    }

    /**
     * Shows the adapter in the list and loads the first page.
     */
    public void setAdapter(BaseQuickAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadPage(BaseListFragment.this.adapter.getData().size());
            }
        });
        if (footerView != null) {
            adapter.setLoadMoreView(footerView);
        }
        recyclerView.setAdapter(adapter);
        // Posted so the refresh spinner shows; skipped when a subclass has already started a load.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (currentCall == null) {
                    loadPage(0);
                }
            }
        });
    }

    /**
     * The load-more row of the list (loading, failed and no-more views).
     */
    public void setFooterView(LoadMoreView footerView) {
        this.footerView = footerView;
        if (adapter != null) {
            adapter.setLoadMoreView(footerView);
        }
    }

    /**
     * The text shown when a load returns no rows, in the default empty view.
     */
    public void setEmptyText(String text) {
        emptyText = text;
        if (emptyView instanceof TextView) {
            ((TextView) emptyView).setText(text);
        }
    }

    /**
     * The view shown when a load returns no rows; created when first needed.
     */
    public View createEmptyView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setText(emptyText);
        return textView;
    }

    public ListController getListController() {
        return listController;
    }

    /**
     * Rows asked for per page.
     */
    public int pageSize() {
        return 10;
    }

    /**
     * What the page loader's data is: a Page (the default), or 4 for a plain List holding every
     * row, which has no further pages.
     */
    public int getListType() {
        return LIST_TYPE_PAGE;
    }

    @Override
    public void onRefresh() {
        loadPage(0);
    }

    /**
     * Loads the page that starts at offset: 0 replaces the rows, any other offset appends.
     */
    @SuppressWarnings("unchecked")
    public void loadPage(final int offset) {
        if (adapter == null || getView() == null) {
            return;
        }
        final Call call = createRequest(offset, pageSize());
        if (call == null) {
            return;
        }
        if (currentCall != null) {
            currentCall.cancel();
        }
        currentCall = call;
        if (offset == 0) {
            refreshLayout.setRefreshing(true);
        }
        final BaseQuickAdapter<T> target = adapter;
        call.enqueue(new MyCallback<Object>() {
            @Override
            public void onResponse(boolean success, ServerResponse<Object> response) {
                if (currentCall != call) {
                    return;
                }
                currentCall = null;
                refreshLayout.setRefreshing(false);
                if (success) {
                    List<T> rows;
                    boolean hasMore;
                    if (getListType() == LIST_TYPE_LIST) {
                        rows = (List<T>) response.getData();
                        hasMore = false;
                    } else {
                        Page<T> page = (Page<T>) response.getData();
                        rows = page.getDataList();
                        hasMore = page.getHasMore();
                    }
                    if (offset == 0) {
                        target.setNewData(rows);
                    } else {
                        target.addData(rows);
                    }
                    if (hasMore) {
                        target.loadMoreComplete();
                    } else {
                        target.loadMoreEnd();
                    }
                    updateEmptyView(target);
                } else {
                    ToastUtils.showToast(response.getMessage());
                    if (target.isLoading()) {
                        target.loadMoreFail();
                    }
                }
            }

            @Override
            public void onFailure(Call<ServerResponse<Object>> failedCall, Throwable t) {
                super.onFailure(failedCall, t);
                if (currentCall != call) {
                    return;
                }
                currentCall = null;
                refreshLayout.setRefreshing(false);
                if (target.isLoading()) {
                    target.loadMoreFail();
                }
            }
        });
    }

    private void updateEmptyView(BaseQuickAdapter<T> target) {
        boolean empty = target.getData().isEmpty();
        if (empty && emptyView == null) {
            emptyView = createEmptyView();
            emptyLayout.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    protected Call<ServerResponse<Page<T>>> createRequest(int offset, int pageSize) {
        return fetchPage(offset, pageSize);
    }

    protected Call<ServerResponse<Page<T>>> fetchPage(int offset, int pageSize) {
        return loadDiscovery(offset, pageSize);
    }

    protected Call<ServerResponse<Page<T>>> loadDiscovery(int offset, int pageSize) {
        return loadPage(offset, pageSize);
    }

    protected Call<ServerResponse<Page<T>>> loadPage(int offset, int pageSize) {
        return requestPage(offset, pageSize);
    }

    /**
     * The last of the five names; returns null (nothing to load) unless overridden.
     */
    protected Call<ServerResponse<Page<T>>> requestPage(int offset, int pageSize) {
        return null;
    }

    /**
     * Sets the listener of the list's row clicks.
     */
    public class ListController {
        private ItemEventListener itemEventListener;

        public void setItemEventListener(ItemEventListener listener) {
            if (itemEventListener != null) {
                recyclerView.removeOnItemTouchListener(itemEventListener);
            }
            itemEventListener = listener;
            recyclerView.addOnItemTouchListener(listener);
        }
    }

    /**
     * Row clicks (onItemClick) and registered child-view clicks (onItemChildClick) of a
     * BaseQuickAdapter list; override the ones needed.
     */
    public abstract static class ItemEventListener extends SimpleClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        }
    }

    /**
     * The same as ItemEventListener.
     */
    public abstract static class ItemClickListener extends ItemEventListener {
    }
}
