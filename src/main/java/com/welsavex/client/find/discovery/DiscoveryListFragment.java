/*
 * Shows one paged list of discoveries for a given release type and discovery type, with
 * pull-to-refresh and load-more. newInstance puts both types in the argument bundle, onCreate
 * reads them back, onCreateView binds the views, and onActivityCreated builds the adapter, wires
 * the listeners and starts the first load. Every load goes through getDiscoveryList: offset 0
 * replaces the adapter's data and drives the refresh spinner, and any other offset appends the
 * next page.
 */
package com.welsavex.client.find.discovery;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.welsavex.server.ApiUtils;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.api.DiscoveryApi;
import com.welsavex.server.domain.Discovery;
import com.welsavex.server.domain.DiscoveryType;
import com.welsavex.server.domain.Page;
import com.welsavex.server.domain.ReleaseType;
import com.welsavex.util.MyCallback;
import com.welsavex.util.ToastUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.Serializable;

import retrofit2.Call;

public class DiscoveryListFragment extends BaseFragment {
    /**
     * Items requested per server call; it is also handed to openLoadMore as the adapter's page
     * size.
     */
    private static final int PAGE_SIZE = 10;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    private DiscoveryApi discoveryApi;
    private DiscoveryListAdapter discoveryListAdapter;
    private ReleaseType releaseType;
    private DiscoveryType discoveryType;

    /**
     * Both types go into the argument bundle under the keys "releaseType" and "discoveryType",
     * which onCreate reads back, and a null discoveryType is stored as well (DiscoveryPageAdapter
     * passes null for its first tab).
     */
    public static DiscoveryListFragment newInstance(ReleaseType releaseType, DiscoveryType discoveryType) {
        DiscoveryListFragment fragment = new DiscoveryListFragment();
        Bundle args = new Bundle();
        args.putSerializable("releaseType", releaseType);
        args.putSerializable("discoveryType", discoveryType);
        fragment.setArguments(args);
        return fragment;
    }

    public DiscoveryListFragment() {
        this.discoveryApi = ApiUtils.get(DiscoveryApi.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The casts rely on the fragment having been created through newInstance, which is where
        // the arguments are set.
        this.releaseType = (ReleaseType) args.getSerializable("releaseType");
        this.discoveryType = (DiscoveryType) args.getSerializable("discoveryType");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.discovery_list_page, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This runs after onCreateView, so recyclerView and refreshLayout are already bound when
        // the listeners below use them.
        this.discoveryListAdapter = new DiscoveryListAdapter(getContext());
        this.discoveryListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The next page starts at the number of items already shown; for example, after
                // two full pages of 10 the request uses offset 20.
                getDiscoveryList(discoveryListAdapter.getData().size());
            }
        });
        this.discoveryListAdapter.openLoadMore(PAGE_SIZE);
        this.recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Intent intent = new Intent(getContext(), DiscoveryDetailActivity.class);
                intent.putExtra("discovery", (Serializable) discoveryListAdapter.getItem(position));
                startActivity(intent);
            }
        });
        // A transparent divider of spacing_normal height leaves only a gap between items.
        this.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(Color.TRANSPARENT)
                .sizeResId(R.dimen.spacing_normal).build());
        this.recyclerView.setAdapter(this.discoveryListAdapter);

        this.refreshLayout.setColorSchemeResources(R.color.color_primary);
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from offset 0, which replaces the whole list.
                getDiscoveryList(0);
            }
        });
        getDiscoveryList(0);
    }

    /**
     * Requests PAGE_SIZE items starting at offset and handles the reply on the adapter; both
     * callbacks turn the refresh spinner off, whatever the outcome.
     */
    private void getDiscoveryList(final int offset) {
        if (offset == 0) {
            this.refreshLayout.setRefreshing(true);
        }
        this.discoveryApi.list(releaseType, discoveryType, offset, PAGE_SIZE).enqueue(new MyCallback<Page<Discovery>>() {
            @Override
            public void onResponse(boolean success, ServerResponse<Page<Discovery>> response) {
                if (success) {
                    Page<Discovery> data = response.getData();
                    if (offset == 0) {
                        // Offset 0 comes from the first load or a refresh, so the returned page
                        // replaces the current data instead of being appended.
                        discoveryListAdapter.setNewData(data.getDataList());
                    } else {
                        discoveryListAdapter.addData(data.getDataList());
                    }
                    // When the server reports no further pages, the adapter is told loading is
                    // complete.
                    if (!data.getHasMore()) {
                        discoveryListAdapter.loadComplete();
                    }
                } else {
                    ToastUtils.showToast(response.getMessage());
                    // The load-more failure view is shown only if a load-more was in progress; a
                    // failed refresh shows just the message toast.
                    if (discoveryListAdapter.isLoading()) {
                        discoveryListAdapter.showLoadMoreFailedView();
                    }
                }
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<ServerResponse<Page<Discovery>>> call, Throwable t) {
                super.onFailure(call, t);
                // Same handling as a server-side error, after the base callback has run its own
                // failure handling.
                if (discoveryListAdapter.isLoading()) {
                    discoveryListAdapter.showLoadMoreFailedView();
                }
                refreshLayout.setRefreshing(false);
            }
        });
    }
}
