/*
 * Lists the user's saved activities in a pull-to-refresh list, loaded in pages of MAX items.
 * getData sends an offset and a page size: offset 0 replaces the list and any larger offset
 * appends to it. Pulling down reloads from the start, pulling up asks for the next page at the
 * current list size, and the list also reloads from the start whenever the window gains focus. The
 * reply's hasMore flag decides whether pulling up stays available. Tapping a row opens
 * ActDetailActivity with an ActInfo that carries only that row's activity id.
 */
package com.welsavex.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welsavex.R;
import com.welsavex.client.act.ActDetailActivity;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.bean.Favorite;
import com.welsavex.client.adapter.FavoriteAdapter;
import com.welsavex.retrofit.MyCallback;
import com.welsavex.retrofit.api.ActivityApi;
import com.welsavex.retrofit.util.ApiUtils;
import com.welsavex.server.domain.ActInfo;
import com.welsavex.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class FavoriteActivity extends BaseActivity {


    private PullToRefreshListView listView;
    /**
     * Rows backing the adapter; their count is the offset for the next page.
     */
    private List<Favorite> datas = new ArrayList<>();
    private FavoriteAdapter adapter;
    private ActivityApi api;
    private static final int MAX = 5;//每次加载数量
    private TextView favoriteTip;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        api = ApiUtils.getActivityApi();
        favoriteTip = (TextView) findViewById(R.id.favorite_tip);
        listView = (PullToRefreshListView) findViewById(R.id.favorite_list);
        adapter = new FavoriteAdapter(this, R.layout.favorite_list_item, datas);
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // After two full pages datas holds 10 rows, so this requests offset 10 with max 5.
                getData(datas.size());
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FavoriteActivity.this, ActDetailActivity.class);
                // ActDetailActivity loads the detail by the id of the ActInfo it is given.
                ActInfo actInfo = new ActInfo();
                actInfo.setId(adapter.getItem(position).getActivityId());
                intent.putExtra(ActDetailActivity.EXTRA_ACT_INFO, actInfo);
                startActivity(intent);
            }
        });
    }

    /**
     * Runs on every focus gain, including the return from the detail screen, so the first page is
     * loaded again each time.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Shows the refresh indicator; onRefreshComplete in both callbacks hides it.
            listView.setRefreshing();
            getData(0);
        }
    }

    private void getData(final int offset) {
        Map<String, Object> map = new HashMap<>();
        map.put("offset", offset);
        map.put("max", MAX);
        api.listFavorite(map).enqueue(new MyCallback() {
            @Override
            public void onSuccess(int code, String message, boolean success, JSONObject data) {
                // Called before success is checked, so the indicator stops on a failed reply as
                // well.
                listView.onRefreshComplete();
                if (success) {
                    int count = data.optInt("count");
                    // A count of zero, or a missing count, hides the list and shows favoriteTip in
                    // its place.
                    if (count > 0) {
                        listView.setVisibility(View.VISIBLE);
                        favoriteTip.setVisibility(View.GONE);
                        // Only a first-page load clears the old rows, so a reload does not
                        // duplicate entries while later pages append.
                        if (offset == 0) {
                            datas.clear();
                        }
                        JSONArray arrays = data.optJSONArray("activityCollect");
                        if (arrays != null && arrays.length() > 0) {
                            for (int i = 0; i < arrays.length(); i++) {
                                Favorite f = new Favorite();
                                JSONObject obj = arrays.optJSONObject(i);
                                f.setActivityId("activityId");
                                f.setTitle(obj.optString("title"));
                                f.setCity(obj.optString("city"));
                                f.setAddress(obj.optString("address"));
                                f.setPicUrl(obj.optString("pictureUrlAbs"));
                                f.setActivityId(obj.optString("activityId"));
                                f.setPublisher(obj.optString("nickName"));
                                f.setStartTime(obj.optLong("startTime"));
                                datas.add(f);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        boolean hasMore = data.optBoolean("hasMore");
                        // BOTH keeps pull-up available for the next page; PULL_FROM_START allows
                        // only a pull-down reload.
                        listView.setMode(hasMore ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        listView.setVisibility(View.GONE);
                        favoriteTip.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtils.show(message);
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                // Stops the indicator before the shared failure handling in MyCallback runs.
                listView.onRefreshComplete();
                super.onFailure(call, t);
            }
        });
    }
}
