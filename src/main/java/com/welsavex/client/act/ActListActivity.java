/*
 * Shows a paged list of activities that the user can filter with three spinners: type, time range
 * and sort. onItemSelected stores the choice and reloads from offset 0. Pull-to-refresh also
 * reloads, and scrolling to the end loads the next page from the current item count.
 * getActivityList sends nothing until all three filters are set, builds the query map and keeps
 * only the latest Retrofit call, canceling any earlier one so a stale page cannot overwrite newer
 * results. The type spinner starts with only the all-types entry, and getActivityType appends the
 * server's types when they arrive.
 */
package com.welsavex.client.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemSelected;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.server.ApiUtils;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.api.ActApi;
import com.welsavex.server.domain.ActInfo;
import com.welsavex.server.domain.ActivityType;
import com.welsavex.server.domain.Page;
import com.welsavex.util.MyCallback;
import com.welsavex.util.ToastUtils;
import com.welsavex.util.UserUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class ActListActivity extends BaseActivity {
    /**
     * Number of items requested per page; the same value is handed to the adapter's load-more
     * setup.
     */
    private static final int PAGE_SIZE = 20;

    @BindArray(R.array.act_time_list_value) String[] actTimeValues;
    @BindArray(R.array.act_sort_list_value) String[] actSortValues;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.refresh_layout) SwipeRefreshLayout refreshLayout;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.spinner_type) Spinner spinnerType;
    @BindView(R.id.spinner_time) Spinner spinnerTime;
    @BindView(R.id.spinner_sort) Spinner spinnerSort;

    private ActApi actApi = ApiUtils.get(ActApi.class);
    private ActListAdapter actListAdapter;
    private ArrayAdapter<ActivityType> typeAdapter;
    private ActivityType actType;
    private String actTime, actSort;
    /**
     * The request in flight, if any; each getActivityList call replaces it, and onDestroy cancels
     * it.
     */
    private Call<ServerResponse<Page<ActInfo>>> call;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置布局
        setContentView(R.layout.act_list);

        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        initView();
        getActivityType();
    }

    @Override
    protected void onDestroy() {
        // Canceling here makes onFailure see a canceled call and return before it touches the
        // views of a destroyed activity.
        if (call != null) call.cancel();
        call = null;
        super.onDestroy();
    }

    @OnItemSelected({R.id.spinner_type, R.id.spinner_time, R.id.spinner_sort})
    void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.spinner_type:
                actType = (ActivityType) parent.getSelectedItem();
                break;

            case R.id.spinner_time:
                // Position maps straight into the parallel value array, so position n sends
                // actTimeValues[n]; the array must be at least as long as the spinner's item list
                // or this throws ArrayIndexOutOfBoundsException.
                actTime = actTimeValues[position];
                break;

            case R.id.spinner_sort:
                actSort = actSortValues[position];
                break;
        }
        // Any filter change restarts from the first page.
        getActivityList(0);
    }

    private void initView() {
        // 活动分类
        List<ActivityType> types = new ArrayList<>();
        // TYPE_ALL is the only entry until getActivityType adds the server types, and selecting it
        // leaves activityTypeId out of the query.
        types.add(ActivityType.TYPE_ALL);

        typeAdapter = new ArrayAdapter<>(ActListActivity.this, android.R.layout.simple_spinner_item, types);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerType.setAdapter(typeAdapter);

        // 列表
        actListAdapter = new ActListAdapter();
        actListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The next offset is the number of items already shown, so after two full pages of
                // 20 it requests offset 40.
                getActivityList(actListAdapter.getData().size());
            }
        });
        actListAdapter.openLoadMore(PAGE_SIZE);

        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(Color.TRANSPARENT)
                .sizeResId(R.dimen.spacing_normal)
                .showLastDivider()
                .build());
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Intent intent = new Intent(ActListActivity.this, ActDetailActivity.class);
                intent.putExtra("actInfo", (Serializable) actListAdapter.getItem(position));
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(actListAdapter);

        refreshLayout.setColorSchemeResources(R.color.color_primary);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getActivityList(0);
            }
        });
    }

    private void getActivityList(final int offset) {
        // Each spinner reports its selection separately, so this guard holds back requests until
        // type, time and sort all have values.
        if (actType == null || actTime == null || actSort == null) return;

        // Only a fresh load turns on the pull-to-refresh indicator; page loads leave it alone.
        if (offset == 0) refreshLayout.setRefreshing(true);

        Map<String, Object> query = new HashMap<>();
        if (actType != ActivityType.TYPE_ALL)
            query.put("activityTypeId", actType.getActivityTypeId());
        query.put("dateType", actTime);
        query.put("sortType", actSort);

        if (UserUtils.hasLogin()) {
            String universityId = UserUtils.getUserInfo().getCustomer().getUniversityId();
            // A logged-in user's university narrows the results; a guest, or a user without a
            // university, gets the unfiltered list.
            if (universityId != null) query.put("universityId", universityId);
        }

        if (call != null) call.cancel();
        call = actApi.list(query, offset, PAGE_SIZE);
        call.enqueue(new MyCallback<Page<ActInfo>>() {
            @Override
            public void onResponse(boolean success, ServerResponse<Page<ActInfo>> response) {
                if (success) {
                    Page<ActInfo> data = response.getData();
                    // A positive offset appends the page; offset 0 replaces the whole list, as
                    // happens after a filter change or a refresh.
                    if (offset > 0) {
                        actListAdapter.addData(data.getDataList());
                    } else {
                        actListAdapter.setNewData(data.getDataList());
                    }
                    // When the server reports no more pages, loadComplete tells the adapter there
                    // is nothing further to load.
                    if (!data.getHasMore()) actListAdapter.loadComplete();

                } else {
                    ToastUtils.showToast(response.getMessage());
                    if (actListAdapter.isLoading()) actListAdapter.showLoadMoreFailedView();
                }
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<ServerResponse<Page<ActInfo>>> call, Throwable t) {
                super.onFailure(call, t);
                // A canceled call was either replaced by a newer request or stopped because the
                // activity is closing, so the newer request is left to manage the refresh
                // indicator.
                if (call.isCanceled()) return;
                if (actListAdapter.isLoading()) actListAdapter.showLoadMoreFailedView();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void getActivityType() {
        actApi.activityType().enqueue(new MyCallback<List<ActivityType>>() {
            @Override
            public void onResponse(boolean success, ServerResponse<List<ActivityType>> response) {
                if (success) {
                    // Server types go after the all-types entry, which keeps TYPE_ALL at position
                    // 0.
                    typeAdapter.addAll(response.getData());
                    typeAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(response.getMessage());
                }
            }
        });
    }
}
