/*
 * Shows statistics for one activity named by the intent extras and opens ticket check-in scanning.
 * Two independent requests start on creation: one for sign-up and payment counts, one for views,
 * shares and status. Each request stores its values in fields and posts Handler message 1 or 2.
 * The handler for each code writes only the views fed by its own request, so the two responses may
 * arrive in either order.
 */
package com.welsavex.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.retrofit.MyCallback;
import com.welsavex.retrofit.api.ActivityApi;
import com.welsavex.retrofit.util.ApiUtils;
import com.welsavex.util.AndroidUtils;
import com.welsavex.util.LogUtils;
import com.welsavex.util.ToastUtils;

import org.json.JSONObject;

public class ActivityManageActivity extends BaseActivity implements View.OnClickListener {
	private String activityId;
	String activityName;
	private TextView tv_activityName;
	private TextView tv_bms;
	private TextView tv_dfk;
	private TextView tv_fxs;
	private TextView tv_yd;
	private TextView tv_wd;
	private TextView tv_yds;
	private TextView tv_checkin;
	String ybm;
	String ywc;
	String dfk;
	String wd;
	String yds;
	String status;
	String shares;
	/**
	 * Created without a Looper argument, so it runs on the thread that builds the activity; each
	 * message code reads only the fields that its own request set before posting.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				tv_bms.setText("报名人数\n" + ybm);
				tv_yd.setText(ywc);
				tv_dfk.setText("待付款人数\n" + dfk);
				tv_wd.setText(wd);
			}
			if (msg.what == 2) {
				// The check-in button is hidden when the status string equals "2" and shown for
				// any other value.
				tv_checkin.setVisibility(status.equals("2") ? View.GONE : View.VISIBLE);
				tv_yds.setText("阅读数\n" + yds);
				tv_fxs.setText("分享数\n" + shares);
			}
		}

	};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		activityId = getIntent().getStringExtra("activityId");
		activityName = getIntent().getStringExtra("activityName");
		tv_activityName = (TextView) findViewById(R.id.am_activity_name);
		tv_activityName.setText(activityName);
		tv_bms = (TextView) findViewById(R.id.am_tv_ybm);
		tv_dfk = (TextView) findViewById(R.id.am_tv_dfk);
		tv_fxs = (TextView) findViewById(R.id.am_tv_fxs);
		tv_yd = (TextView) findViewById(R.id.am_tv_yd);
		tv_wd = (TextView) findViewById(R.id.am_tv_wd);
		tv_yds = (TextView) findViewById(R.id.am_tv_yds);
		tv_checkin = (TextView) findViewById(R.id.am_tv_checkin);
		// Taps on the check-in button are handled in onClick below.
		tv_checkin.setOnClickListener(this);

		// Views must be looked up before initData, because its responses write straight into them.
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.am_tv_checkin:
			Intent intent = new Intent(this, ScanQrcodeActivity.class);
			// The scanner is opened with a package-prefixed "checkTicket" action and the activity
			// id as an extra.
			intent.setAction(AndroidUtils.prefixPackageName("checkTicket"));
			intent.putExtra("activityId", activityId);
			startActivity(intent);
			break;

		default:
			break;
		}
		// Every click, including check-in, is also passed on to BaseActivity.
		super.onClick(v);
	}
	
	private void initData() {
		ActivityApi api = ApiUtils.get(ActivityApi.class);
		api.findByActivityIdStatusCount(activityId).enqueue(new MyCallback() {
			@Override
			public void onSuccess(int code, String message, boolean success, JSONObject data) {
				if (success) {
					LogUtils.d("ActivityManage", data.toString());
					ybm = data.optString("YBM");
					ywc = data.optString("YWC");
					dfk = data.optString("DFK");
					// The "YFK" value is the one displayed in tv_wd.
					wd = data.optString("YFK");
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				} else {
					ToastUtils.show(message);
				}

			}
		});
		api.getActivity(activityId, false).enqueue(new MyCallback() {
			@Override
			public void onSuccess(int code, String message1, boolean success, JSONObject data) {
				if (success) {
					yds = data.optString("views");
					status = data.optString("activityStatus");
					shares = data.optString("shares");
					Message msg = new Message();
					msg.what = 2;
					handler.sendMessage(msg);

				} else {
					ToastUtils.show(message1);
				}
			}
		});
	}

}
