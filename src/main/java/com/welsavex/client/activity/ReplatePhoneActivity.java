/*
 * Shows the signed-in user's login name and requests an SMS verification code for that number.
 * Tapping the get-code view sends the request. If the response data holds status "0000", the
 * Handler runs a once-per-second countdown on that same view. The counter s is shared by
 * getSMSCode and the Handler, and the view is enabled again when the countdown ends or the request
 * fails. The next view checks the format of the typed code.
 */
package com.welsavex.client.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.retrofit.MyCallback;
import com.welsavex.retrofit.api.CustomerApi;
import com.welsavex.retrofit.util.ApiUtils;
import com.welsavex.util.ToastUtils;
import com.welsavex.util.UserUtils;
import com.welsavex.util.ValidatorUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;

public class ReplatePhoneActivity extends BaseActivity implements View.OnClickListener{
	
	private String loginName;
	private TextView tv_loginName;
	private TextView tv_getCode;
	private EditText et_smscode;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.replate_phone_number);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// This login name is both displayed and used as the phone number the code is sent to.
		loginName = UserUtils.getUserInfo().getLoginName();
		tv_loginName = (TextView) findViewById(R.id.rp_tv_loginname);
		tv_loginName.setText(loginName);
		tv_getCode = (TextView) findViewById(R.id.rp_tv_getcode);
		tv_getCode.setOnClickListener(this);
		et_smscode = (EditText) findViewById(R.id.rp_et_smscode);
		findViewById(R.id.rp_tv_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rp_tv_getcode:
			getSMSCode();
			break;
			
		case R.id.rp_tv_next:
			next();
			break;

		default:
			break;
		}
		// Every click, matched above or not, is also passed on to BaseActivity's onClick.
		super.onClick(v);
	}
	
	private void next() {
		CustomerApi customerApi = ApiUtils.get(CustomerApi.class);
		String smsCode = et_smscode.getText().toString();
		if (!ValidatorUtil.smsCode(smsCode)) {
			ToastUtils.show("请输入6位验证码");
		}else {
			Map<String, Object>  map = new HashMap<String, Object>();
			map.put("smsCode", smsCode);
		}
	}
	
	int s = 60;
	/**
	 * 发送短信验证码
	 */
	public void getSMSCode(){
		final Map<String, String> map=new HashMap<String, String>();
		CustomerApi customerApi=ApiUtils.get(CustomerApi.class);
		map.put("phoneNumber", loginName);
		map.put("sendScene", "4");
		// Reset before each send so the countdown restarts from 60. The view is disabled first so
		// taps cannot send again while a request or countdown is running.
		s = 60;
		tv_getCode.setEnabled(false);
		customerApi.sendVerifyCode(map).enqueue(new MyCallback() {
			
			@Override
			public void onSuccess(int statusCode, String msg, boolean isSuccess, JSONObject data) {
				if (isSuccess) {
					String status = data.optString("statusCode");
					String statusMsg = data.optString("statusMsg");
					// isSuccess alone does not start the countdown; only status "0000" in data
					// does. Any other status re-enables the view and toasts statusMsg in place of
					// msg.
					if ("0000".equals(status)) {
						msg = "验证码已发送到您的手机";
						Message m = new Message();
						m.what = 1;
						handler.sendMessage(m);
					}else {
						tv_getCode.setEnabled(true);
						tv_getCode.setText("重新发送");
						msg = statusMsg;
					}
				}else {
					tv_getCode.setEnabled(true);
					tv_getCode.setText("重新发送");
				}
				ToastUtils.show(msg);
			}
			@Override
			public void onFailure(Call<JSONObject> call, Throwable t) {
				tv_getCode.setEnabled(true);
				tv_getCode.setText("重新发送");
				super.onFailure(call, t);
			}
		});
		
	}
	
	/**
	 * Each message decrements s, shows it, and re-posts itself after 1000 ms while s > 0. From 60
	 * it shows 59 at once, reaches 0 after 59 delays, then shows plain text and is enabled again.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				s--;
				tv_getCode.setText("重新发送("+s+")");
				if (s > 0) {
					Message m = handler.obtainMessage(1);
					handler.sendMessageDelayed(m, 1000);
				}else {
					tv_getCode.setText("重新发送");
					tv_getCode.setEnabled(true);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onDestroy() {
		// Drops any pending countdown message so the Handler no longer updates this activity's
		// views after it is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
}
