/*
 * Lists the team members at one invitation depth, chosen by the level extra that MyTeamActivity
 * passes in. The request result is parsed into Customer beans held in the datas field. A Handler
 * message then builds the adapter from that list and attaches it to the ListView.
 */
package com.welsavex.client.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.bean.Customer;
import com.welsavex.client.adapter.MyTeamListApdater;
import com.welsavex.retrofit.MyCallback;
import com.welsavex.retrofit.api.CustomerApi;
import com.welsavex.retrofit.util.ApiUtils;
import com.welsavex.util.LogUtils;
import com.welsavex.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * level: firstFriend | secondFriend | thirdFriend 一层朋友 二层 三层
 */

public class MyTeamListActivity extends BaseActivity implements View.OnClickListener{
    private final String TAG = "MyTeamListActivity";
    private ListView listView;
    private String level;
    private MyTeamListApdater adapter;
    private List<Customer> datas;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_team_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        listView = (ListView) findViewById(R.id.lv_myteam_list);
        level = getIntent().getStringExtra("level");
        initData();
    }

    /**
     * Built during construction, so it is bound to the looper of the thread that created the
     * activity; a message whose what is 1 signals that datas is filled.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Other message codes are ignored.
            if (msg.what==1){
                adapter = new MyTeamListApdater(MyTeamListActivity.this,R.layout.my_team_list_item,datas);
                listView.setAdapter(adapter);
            }

        }
    };
    private void initData() {
        CustomerApi api = ApiUtils.get(CustomerApi.class);
        api.getTeamList(level).enqueue(new MyCallback() {
            @Override
            public void onSuccess(int code, String message, boolean success, JSONArray data) {
                // A new list is assigned even when the call fails, but the handler message that
                // builds the adapter is sent only on success.
                datas = new ArrayList<>();
                if (success){
                    LogUtils.d("MyTeam",data.toString());
                    for (int i = 0; i <data.length() ; i++) {
                        JSONObject obj = data.optJSONObject(i);
                        Customer customer = new Customer();
                        customer.setNickName(obj.optString("nickName"));
                        // Stored as the raw long, or 0 when the key is absent.
                        customer.setCreateTime(obj.optLong("createTime"));
                        customer.setHeadImg(obj.optString("headImgAbs"));
                        customer.setAuthenticationStatus(obj.optString("authenticationStatus"));
                        customer.setSchool(obj.optString("school"));
                        datas.add(customer);
                    }
                    // Sending the adapter setup through the handler runs it on the handler's
                    // looper thread rather than inside the callback itself.
                    Message msg = new Message();
                    msg.what=1;
                    handler.sendMessage(msg);
                } else {
                    ToastUtils.show(message);
                }
            }
        });
    }
}
