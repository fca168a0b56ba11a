/*
 * Shows a paginated list of activities fetched from ActivityApi, filtered by three spinners. The
 * catalog spinner is filled from the server's type list with a leading "all" entry. The time
 * spinner maps fixed titles to date-type keys, and the location spinner shows the saved city and
 * opens a picker when tapped. A filter change, pull-to-refresh, the first layout or a
 * location-finished broadcast reloads the first page. The adapter's load-more callback fetches
 * later pages and appends them. The toolbar serves as the host's action bar only while the
 * fragment is visible to the user.
 */
package com.welsavex.client.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welsavex.R;
import com.welsavex.client.act.ActSearchActivity;
import com.welsavex.client.activity.SelectLocationActivity;
import com.welsavex.client.adapter.ActivityListAdapter;
import com.welsavex.retrofit.MyCallback;
import com.welsavex.retrofit.api.ActivityApi;
import com.welsavex.retrofit.util.ApiUtils;
import com.welsavex.util.AndroidUtils;
import com.welsavex.util.BroadcastUtils;
import com.welsavex.util.ObjectUtils;
import com.welsavex.util.PrefUtils;
import com.welsavex.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class ActivityFragment extends BaseFragment {

    private Toolbar toolbar;
    private AppCompatSpinner viewSpinnerCatalog, viewSpinnerTime, viewSpinnerLocation;
    private RecyclerView viewActivityList;
    private SwipeRefreshLayout viewRefresh;

    private ActivityListAdapter activityListAdapter;
    private ActivityTypeAdapter activityTypeAdapter;
    /**
     * Parallel to dateTypes: a spinner position indexes both arrays. For example, position 4 "今天"
     * maps to "currentlyDay".
     */
    private String[] dateTypeTitles = {"全时段", "上周", "本周", "昨天", "今天", "明天", "本月"};
    /**
     * The null at index 0 means no dateType is sent, which gives the all-time list.
     */
    private String[] dateTypes = {null, "lastWeek", "currentlyWeek", "lastDay", "currentlyDay", "tomorrow", "currentlyMonth"};
    /**
     * The current filter values. Null means the key is left out of the list request, and the
     * equality checks below compare against these to skip needless reloads.
     */
    private String activityType, dateType;

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_list, container, false);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);

        viewSpinnerCatalog = (AppCompatSpinner) rootView.findViewById(R.id.spinner_catalog);
        viewSpinnerTime = (AppCompatSpinner) rootView.findViewById(R.id.spinner_time);
        viewSpinnerLocation = (AppCompatSpinner) rootView.findViewById(R.id.spinner_location);

        viewActivityList = (RecyclerView) rootView.findViewById(R.id.activity_list);
        // Gives every item a 5dp top gap. The last item also gets the same gap at the bottom, so
        // the list ends with spacing.
        viewActivityList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = AndroidUtils.dp2px(5);
                // getItemCount() - 1 is the last adapter index. With 10 items, only position 9
                // gets the bottom offset.
                if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                    outRect.bottom = outRect.top;
                }
            }
        });

        viewRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);

        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts with no data; the first getActivityList call fills it.
        activityListAdapter = new ActivityListAdapter(getContext(), null);
        viewActivityList.setAdapter(activityListAdapter);

        activityTypeAdapter = new ActivityTypeAdapter();
        viewSpinnerCatalog.setAdapter(activityTypeAdapter);
        viewSpinnerCatalog.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the synthetic "全部" entry and gives null, which equals the initial
                // activityType, so choosing it while already unfiltered sends no request.
                String type = null;
                JSONObject object = activityTypeAdapter.getItem(position);
                if (object != null) {
                    type = object.optString("activityTypeId");
                }
                if (!ObjectUtils.equals(type, activityType)) {
                    activityType = type;
                    getActivityList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        viewSpinnerTime.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.activity_list_spinner_item, dateTypeTitles));
        viewSpinnerTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Indexes dateTypes directly, which relies on the spinner's adapter having been
                // built from dateTypeTitles of the same length.
                String type = dateTypes[position];
                if (!ObjectUtils.equals(type, dateType)) {
                    dateType = type;
                    getActivityList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The listener returns true for every event, so the spinner's own dropdown never opens. A
        // single tap, found by the GestureDetector, starts SelectLocationActivity instead.
        viewSpinnerLocation.setOnTouchListener(new View.OnTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    Intent intent = new Intent(getContext(), SelectLocationActivity.class);
                    startActivity(intent);
                    return true;
                }
            });

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });

        viewRefresh.setColorSchemeResources(R.color.app_color);
        viewRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getActivityList();
            }
        });

        // Removes itself on its first call, so the initial load runs exactly once, after the
        // refresh layout has been laid out.
        viewRefresh.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewRefresh.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                getActivityList();
            }
        });

        // The type list loads separately from the activity list. Until it arrives, the catalog
        // spinner holds only the "全部" entry.
        getActivityType();

        // Registered here and unregistered in onDestroy. The two calls must stay paired so the
        // receiver does not outlive the fragment.
        BroadcastUtils.register(broadcastReceiver, new IntentFilter(BroadcastUtils.BROADCAST_LOCATION_FINISH));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BroadcastUtils.unregister(broadcastReceiver);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.activity_list, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.menu_search:
                Intent intent = new Intent(getContext(), ActSearchActivity.class);
                startActivity(intent);
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * This can be called before the fragment is attached, when currentActivity() is null. Clearing
     * the action bar on hide leaves it free for whichever fragment becomes visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (currentActivity() != null) {
            currentActivity().setSupportActionBar(isVisibleToUser ? toolbar : null);
        }
    }

    /**
     * Reloads the first page. It shows the refresh indicator only if it is not already showing,
     * and rebuilds the location spinner so it shows the city name currently stored in PrefUtils.
     */
    private void getActivityList() {
        if (!viewRefresh.isRefreshing()) viewRefresh.setRefreshing(true);
        viewSpinnerLocation.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.activity_list_spinner_item, new String[]{PrefUtils.getCityName()}));
        // An offset of -1 marks a replace-the-list load; the request sends it as 0. Pages hold 10
        // items.
        getActivityList(-1, 10);
    }

    /**
     * A negative offset means refresh: the server gets offset 0 and the result replaces the
     * adapter's data. A non-negative offset appends. For example, loading more at offset 10 sends
     * offset 10 and max 10, then inserts array.length() rows starting at position 10.
     */
    private void getActivityList(final int offset, final int max) {

        ActivityApi activityApi = ApiUtils.getActivityApi();
        Map<String, Object> request = new HashMap<>();
        // City id and name both come from PrefUtils, so after a location change the request and
        // the location spinner stay in step.
        request.put("cityId", PrefUtils.getCityId());
        request.put("sortType", "activityType");
        if (activityType != null) {
            request.put("activityTypeId", activityType);
        }
        if (dateType != null) {
            request.put("dateType", dateType);
        }
        request.put("offset", offset < 0 ? 0 : offset);
        request.put("max", max);

        activityApi.listActivity(request).enqueue(new MyCallback() {
            @Override
            public void onSuccess(int code, String message, boolean result, JSONObject json) {
                if (result) {
                    JSONArray array = json.optJSONArray("listData");
                    if (offset < 0) {
                        activityListAdapter.setActivities(array);
                        activityListAdapter.notifyDataSetChanged();
                    } else {
                        activityListAdapter.addActivities(array);
                        activityListAdapter.notifyItemRangeInserted(offset, array.length());
                    }
                    // The listener is set again after each successful page. It captures max, so
                    // later pages keep the first page's size.
                    activityListAdapter.setOnLoadMoreListener(new ActivityListAdapter.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore(int offset) {
                            getActivityList(offset, max);
                        }
                    });
                    // Stores the server's hasMore flag in the adapter after every successful page.
                    activityListAdapter.setHasMore(json.optBoolean("hasMore"));
                } else {
                    ToastUtils.show(message);
                }
                // Both the success path and onFailure clear the refresh indicator and the
                // adapter's loading flag, so any finished request ends the loading state.
                viewRefresh.setRefreshing(false);
                activityListAdapter.setLoading(false);
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                // MyCallback's own failure handling runs first, then the loading indicators are
                // cleared.
                super.onFailure(call, t);
                viewRefresh.setRefreshing(false);
                activityListAdapter.setLoading(false);
            }
        });
    }

    private void getActivityType() {

        ActivityApi activityApi = ApiUtils.getActivityApi();
        activityApi.listActivityType().enqueue(new MyCallback() {
            @Override
            public void onSuccess(int code, String message, boolean result, JSONArray json) {
                if (result) {
                    activityTypeAdapter.setData(json);
                    activityTypeAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(message);
                }
            }
        });
    }

    /**
     * When location selection finishes, reloads the first page, which picks up the new city id and
     * name from PrefUtils.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BroadcastUtils.BROADCAST_LOCATION_FINISH.equals(action)) {
                getActivityList();
            }
        }
    };

    /**
     * Position 0 is a synthetic "全部" entry whose item is null. Positions 1 to n map to
     * data[position - 1]. With 3 types, the count is 4 and position 2 shows data index 1.
     */
    private class ActivityTypeAdapter extends BaseAdapter {

        LayoutInflater layoutInflater;
        JSONArray data;

        public ActivityTypeAdapter() {
            layoutInflater = LayoutInflater.from(getContext());
        }

        @Override
        public int getCount() {
            // The +1 keeps the "全部" entry even while data is null, so the count is never below 1.
            return (data == null ? 0 : data.length()) + 1;
        }

        @Override
        public JSONObject getItem(int position) {
            return position == 0 ? null : data.optJSONObject(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView as a TextView, which assumes every row was inflated from
            // activity_list_spinner_item.
            TextView view = (TextView) convertView;
            if (view == null) {
                view = (TextView) layoutInflater.inflate(R.layout.activity_list_spinner_item, parent, false);
            }
            JSONObject object = getItem(position);
            view.setText(object == null ? "全部" : object.optString("name"));
            return view;
        }

        public void setData(JSONArray data) {
            this.data = data;
        }
    }
}
