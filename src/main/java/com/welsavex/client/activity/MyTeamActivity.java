/*
 * Shows the customer's referral team: friend counts at three invitation depths and, when the reply
 * has one, the person who invited them. One request fills the three level labels and the inviter
 * card. Tapping a level label opens MyTeamListActivity with the matching level key, and that
 * screen uses the key to fetch the members at that depth.
 */
package com.welsavex.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.retrofit.MyCallback;
import com.welsavex.retrofit.api.CustomerApi;
import com.welsavex.retrofit.util.ApiUtils;
import com.welsavex.util.LogUtils;
import com.welsavex.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class MyTeamActivity extends BaseActivity implements View.OnClickListener {

    private TextView level1;
    private TextView level2;
    private TextView level3;
    private TextView inviterNickName;
    private TextView inviterMoble;
    private TextView inviterCreateTime;
    private ImageView inviterImg;
    private TableLayout tabLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_myteam);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        level1 = (TextView) findViewById(R.id.level1);
        // All three level labels share this activity as their click listener, and onClick tells
        // them apart by view id.
        level1.setOnClickListener(this);
        level2 = (TextView) findViewById(R.id.level2);
        level2.setOnClickListener(this);
        level3 = (TextView) findViewById(R.id.level3);
        level3.setOnClickListener(this);

        inviterNickName = (TextView) findViewById(R.id.inviter_nickname);
        inviterMoble = (TextView) findViewById(R.id.inviter_mobile);
        inviterCreateTime = (TextView) findViewById(R.id.inviter_time);
        inviterImg = (ImageView) findViewById(R.id.inviter_avatar);

        tabLayout= (TableLayout) findViewById(R.id.tab_layout);
        initData();
    }

    @Override
    public void onClick(View view) {
        detail(view.getId());
    }


    //查看朋友列表，level层级关系
    private void detail(int id) {
        // Defaults to an empty string; only the three level views have this listener, so one of
        // the branches below always sets the value.
        String level = "";
        if(id == R.id.level1 ){
             level = "firstFriend";
        }
        if(id == R.id.level2 ){
            level = "secondFriend";
        }
        if(id == R.id.level3 ){
            level = "thirdFriend";
        }
        Intent intent = new Intent(this, MyTeamListActivity.class);
        // The extra key and its values must match what MyTeamListActivity reads and passes to
        // getTeamList.
        intent.putExtra("level",level);
        startActivity(intent);
    }

    private void initData(){
        CustomerApi api = ApiUtils.get(CustomerApi.class);
        api.getMyTeam().enqueue(new MyCallback() {
            @Override
            public void onSuccess(int code, String message, boolean success, JSONObject data) {
                if (success){
                    LogUtils.d("Team",data.toString());
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                    // optString gives an empty label when a count is missing, rather than failing.
                    String l1 = data.optString("firstFriend");
                    level1.setText(l1);
                    String l2 = data.optString("secondFriend");
                    level2.setText(l2);
                    String l3 = data.optString("thirdFriend");
                    level3.setText(l3);
                    JSONObject obj = data.optJSONObject("inviter");
                    // The table is shown on any successful reply, even one without an inviter;
                    // only the inviter block below depends on the inviter object.
                    tabLayout.setVisibility(View.VISIBLE);
                    if(obj!=null){
                        String nickName = obj.optString("nickName");
                        String moble = obj.optString("loginName");
                        long createTime = obj.optLong("createTime");
                        String headImg = obj.optString("headImgAbs");
                        inviterNickName.setText(nickName);
                        inviterMoble.setText("手机号："+ moble);
                        // createTime is read as epoch milliseconds; a missing value reads as 0 and
                        // would show 1970-01-01 00:00 on a UTC device.
                        inviterCreateTime.setText("邀请时间："+sdf.format(new Date(createTime)));
                        // Picasso loads only when the image URL is non-empty and shows the
                        // placeholder while loading; otherwise the view keeps what it already
                        // displays.
                        if(headImg!=null&&!"".equals(headImg)){
                            Picasso.with(MyTeamActivity.this).load(headImg).placeholder(R.drawable.placeholder).into(inviterImg);
                        }
                        // The inviter section becomes visible only after its fields are filled.
                        findViewById(R.id.inviter_info).setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtils.show(message);
                }
            }
        });
    }

}
