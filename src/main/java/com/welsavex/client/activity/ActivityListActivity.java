/*
 * Shows a paged list of activities from ActivityApi in one of three modes set by the launching
 * intent's "type" extra: a normal filtered list, a per-day list driven by a calendar, or keyword
 * search results. Every fresh load goes through bindData, which shows the refresh spinner and asks
 * getActivityList for the first ten items. Later pages come from the adapter's load-more callback,
 * which passes the current item count as the offset. Each new request cancels the previous one,
 * and onStop cancels it too, so at most one request is pending.
 */
package com.welsavex.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.adapter.ActivityListAdapter;
import com.welsavex.client.decoration.DividerDecoration;
import com.welsavex.retrofit.MyCallback;
import com.welsavex.retrofit.api.ActivityApi;
import com.welsavex.retrofit.util.ApiUtils;
import com.welsavex.util.PrefUtils;
import com.welsavex.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class ActivityListActivity extends BaseActivity {

    /**
     * Values of the "type" intent extra; when the extra is absent, onCreate falls back to
     * TYPE_NORMAL.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_CALENDAR = 1;
    public static final int TYPE_SEARCH = 2;

    /**
     * Formats the selected day as year-month-day for the "day" request field in calendar mode.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Starts as the current day and is replaced by the calendar's selection; only calendar mode
     * reads it.
     */
    private Calendar date = Calendar.getInstance();
    private int type;
    /**
     * The latest list request, kept so a newer load or onStop can cancel it.
     */
    private Call<JSONObject> listActivityCall;
    private MaterialCalendarView viewCalendar;
    private SwipeRefreshLayout viewRefresh;
    private RecyclerView viewActivityList;
    private TextView viewTip;
    private ActivityListAdapter activityListAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        type = getIntent().getIntExtra("type", TYPE_NORMAL);
        // Compares against the literal 2, the value of TYPE_SEARCH, so search mode gets a fixed
        // "search results" title while other modes use the caller's "title" extra.
        setTitle(type == 2 ? "搜索结果" : getIntent().getStringExtra("title"));
        // initView must run before bindData, which reads viewRefresh and the adapter that initView
        // sets up.
        initView();
        bindData();
    }

    private void initView() {
        viewActivityList = (RecyclerView) findViewById(R.id.activity_list);
        viewTip = (TextView) findViewById(R.id.tip);
        viewRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        viewActivityList.addItemDecoration(new DividerDecoration(this));
        // The adapter starts with no data; the first response fills it through setActivities.
        activityListAdapter = new ActivityListAdapter(this, null);
        viewActivityList.setAdapter(activityListAdapter);

        // The calendar view is only looked up in calendar mode, so viewCalendar stays null
        // otherwise; onWindowFocusChanged relies on that null check.
        if (type == TYPE_CALENDAR) {
            viewCalendar = (MaterialCalendarView) findViewById(R.id.calendar_view);
            viewCalendar.setDateSelected(date, true);
            viewCalendar.setVisibility(View.VISIBLE);
            viewCalendar.setOnDateChangedListener(new OnDateSelectedListener() {
                @Override
                public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                    // Only a newly selected day triggers a reload; deselection events are ignored.
                    if (selected) {
                        ActivityListActivity.this.date = date.getCalendar();
                        bindData();
                    }
                }
            });
            // Pull-to-refresh is turned off in calendar mode, where picking a day is the way to
            // reload.
            viewRefresh.setEnabled(false);
        } else {
            viewRefresh.setColorSchemeResources(R.color.app_color);
            viewRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    bindData();
                }
            });
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This runs on every focus gain, so the list reloads when the user comes back to this
        // screen. The load that follows onCreate is cancelled by the reload here.
        if (hasFocus) {
            if (viewCalendar != null) {
                int width = viewCalendar.getWidth();
                // Sizes the calendar to three rows of cells, each a seventh of its laid-out width,
                // which is only known once the window has focus; with integer division a width of
                // 1080 gives 154 * 3 = 462.
                viewCalendar.setMinimumHeight(width / 7 * 3);
            }
            bindData();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (listActivityCall != null) {
            // Cancelling here makes onFailure return early because the call reports isCanceled, so
            // no views are touched after the screen stops.
            listActivityCall.cancel();
        }
    }

    private void bindData() {
        // Keeps the spinner visible both for pull-to-refresh, where it is already showing, and for
        // loads started in code.
        if (!viewRefresh.isRefreshing()) {
            viewRefresh.setRefreshing(true);
        }
        // An offset of -1 marks a fresh load: it is sent to the server as 0, and the response
        // replaces the list instead of appending to it.
        getActivityList(-1, 10);
    }

    private void getActivityList(final int offset, final int max) {
        Intent intent = getIntent();
        Map<String, Object> request = new HashMap<>();
        // Every mode filters by the stored city id.
        request.put("cityId", PrefUtils.getCityId());

        switch (type) {
            case TYPE_NORMAL:
                request.put("sortType", intent.getStringExtra("sortType"));
                String typeId = intent.getStringExtra("activityTypeId");
                // The activity type filter is only sent when the caller supplied one.
                if (typeId != null) {
                    request.put("activityTypeId", typeId);
                }
                break;
            case TYPE_CALENDAR:
                request.put("sortType", "date");
                request.put("day", dateFormat.format(date.getTime()));
                break;
            case TYPE_SEARCH:
                request.put("keyword", getIntent().getStringExtra("searchKeyword"));
                break;
        }

        // Negative offsets are clamped to 0 for the server, while the callback still sees the
        // original value to choose between replacing and appending.
        request.put("offset", offset < 0 ? 0 : offset);
        request.put("max", max);
        // Cancels a request that is still pending, such as a page load overtaken by a refresh, so
        // its response cannot overwrite the list.
        if (listActivityCall != null) {
            listActivityCall.cancel();
        }
        ActivityApi activityApi = ApiUtils.getActivityApi();
        // Search mode calls a separate endpoint; both endpoints receive the same request map.
        listActivityCall = type == TYPE_SEARCH ? activityApi.searchActivity(request) : activityApi.listActivity(request);
        listActivityCall.enqueue(new MyCallback() {
            @Override
            public void onSuccess(int code, String message, boolean success, JSONObject data) {
                viewTip.setVisibility(View.GONE);
                if (success) {
                    // A count above zero means the page carries rows in "listData"; zero clears
                    // the list and shows the empty tip instead.
                    if (data.optInt("count") > 0) {
                        viewTip.setVisibility(View.GONE);
                        JSONArray listData = data.optJSONArray("listData");
                        if (offset < 0) {
                            activityListAdapter.setActivities(listData);
                            activityListAdapter.notifyDataSetChanged();
                        } else {
                            activityListAdapter.addActivities(listData);
                            // Appended rows start at the old item count; for example, offset 10
                            // with 10 new rows notifies positions 10 to 19.
                            activityListAdapter.notifyItemRangeInserted(offset, listData.length());
                        }
                        // Re-registered after every page; the adapter's count becomes the next
                        // offset and the page size stays at max, so the second page requests
                        // offset 10, max 10.
                        activityListAdapter.setOnLoadMoreListener(new ActivityListAdapter.OnLoadMoreListener() {
                            @Override
                            public void onLoadMore(int count) {
                                getActivityList(count, max);
                            }
                        });
                        // Tells the adapter whether to ask for another page when the end of the
                        // list is reached.
                        activityListAdapter.setHasMore(data.optBoolean("hasMore"));
                    } else {
                        activityListAdapter.setOnLoadMoreListener(null);
                        activityListAdapter.clearActivities();
                        activityListAdapter.notifyDataSetChanged();
                        viewTip.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtils.show(message);
                }
                // Reached after both server success and server-reported errors, so the spinner and
                // the adapter's loading flag are reset in every onSuccess branch.
                viewRefresh.setRefreshing(false);
                activityListAdapter.setLoading(false);
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                super.onFailure(call, t);
                // Cancelled calls leave the spinner and loading flag alone, because a newer
                // request or onStop caused the cancel.
                if (call.isCanceled()) return;
                viewRefresh.setRefreshing(false);
                activityListAdapter.setLoading(false);
            }
        });
    }
}
