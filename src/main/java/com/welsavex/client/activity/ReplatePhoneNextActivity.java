/*
 * Second step of changing the bound phone number. The user types a new number and requests a code
 * for it, then enters that code with their current password to bind the number. On success the
 * cached user's login name becomes the new number, and SettingActivity is brought back. The resend
 * countdown works as in the first step: the counter s is reset in getCode and decremented by the
 * Handler.
 */
package com.welsavex.client.activity;

import android.content.Intent;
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
import com.welsavex.bean.User;
import com.welsavex.retrofit.MyCallback;
import com.welsavex.retrofit.api.CustomerApi;
import com.welsavex.retrofit.util.ApiUtils;
import com.welsavex.util.StringUtils;
import com.welsavex.util.ToastUtils;
import com.welsavex.util.UserUtils;
import com.welsavex.util.ValidatorUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * 修改手机号码--获取输入新手机验证码
 */

public class ReplatePhoneNextActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView tv_getCode;
	private TextView tv_finish;
	
	private TextView viewOldMobile;
	private EditText et_phone;
	private EditText et_smscode;
	private EditText et_password;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.replate_phone_number_next);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		tv_getCode = (TextView) findViewById(R.id.rpn_tv_getcode);
		tv_finish = (TextView) findViewById(R.id.rpn_tv_finish);
		
		viewOldMobile = (TextView) findViewById(R.id.rp_tv_loginname);
		et_phone = (EditText) findViewById(R.id.rpn_et_phone);
		et_smscode = (EditText) findViewById(R.id.rpn_et_smscode);
		et_password = (EditText) findViewById(R.id.passsWord);
		
		tv_getCode.setOnClickListener(this);
		tv_finish.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		User userInfo = UserUtils.getUserInfo();
		// Done in onStart, so the masked number is read again from the cached user each time the
		// screen becomes visible.
		viewOldMobile.setText(UserUtils.getMaskedMobile(userInfo.getLoginName()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rpn_tv_getcode:
			getCode();
			break;
		case R.id.rpn_tv_finish:
			finished();
			break;

		default:
			break;
		}
	}
	private void finished() {
		CustomerApi customerApi = ApiUtils.get(CustomerApi.class);
		Map<String, String> map = new HashMap<String, String>();
		// final because the callback stores this same number as the new login name after a
		// successful bind.
		final String loginName = et_phone.getText().toString();
		String smsCode = et_smscode.getText().toString();
		String password = et_password.getText().toString();
		// The checks stop at the first failure, so only one toast shows. Their order is: empty
		// password, password format, phone format, then the SMS code.
		if (StringUtils.isEmpty(password)) {
			ToastUtils.show("请输入当前帐号登录密码");
		}else if (!ValidatorUtil.password(password)) {
			ToastUtils.show("登录密码格式错误");
		}else if (!ValidatorUtil.phone(loginName)) {
			ToastUtils.show("手机号格式不正确");
		}else if (!ValidatorUtil.smsCode(smsCode)){
			ToastUtils.show("请输入6位验证码");
		}else {
			map.put("loginName", loginName);
			map.put("smsCode", smsCode);
			map.put("password", password);
			customerApi.bindMobile(map).enqueue(new MyCallback() {
				
				@Override
				public void onSuccess(int statusCode, String msg, boolean isSuccess, JSONObject data) {
					if (isSuccess) {
						ToastUtils.show("绑定成功");
						User userInfo = UserUtils.getUserInfo();
						// The cached user is updated so later reads, such as the masked number in
						// onStart, use the number just bound.
						userInfo.setLoginName(loginName);
						UserUtils.setUserInfo(userInfo);
						Intent intent = new Intent(ReplatePhoneNextActivity.this, SettingActivity.class);
						// With CLEAR_TOP, if SettingActivity is already in the task, the
						// activities above it are finished, including this one.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}else {
						ToastUtils.show(msg);
					}
					
				}
			});
		}
	}
	
	/**
	 * Seconds left in the resend countdown. getCode resets it and the Handler counts it down.
	 */
	int s = 60;
	/**
	 * 发送短信验证码
	 */
	public void getCode(){
		final Map<String, String> map=new HashMap<String, String>();
		CustomerApi customerApi=ApiUtils.get(CustomerApi.class);
		String loginName = et_phone.getText().toString();
		// Compares the typed number with the cached login name only. Its format is not checked
		// here, only in finished.
		if (loginName.equals(UserUtils.getUserInfo().getLoginName())) {
			ToastUtils.show("新手机号不能与当前绑定手机号相同");
		}else {
			map.put("phoneNumber", loginName);
			map.put("sendScene", "2");
			s = 60;
			// Disabled before the request so repeated taps cannot send a second code while this
			// one is pending or counting down.
			tv_getCode.setEnabled(false);
			customerApi.sendVerifyCode(map).enqueue(new MyCallback() {
				
				@Override
				public void onSuccess(int statusCode, String msg, boolean isSuccess, JSONObject data) {
					if (isSuccess) {
						String status = data.optString("statusCode");
						String statusMsg = data.optString("statusMsg");
						// Only status "0000" in data starts the countdown. Any other status
						// re-enables the view and toasts statusMsg.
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
					super.onFailure(call, t);
					tv_getCode.setEnabled(true);
					tv_getCode.setText("重新发送");
				}
				
			});
		}
		
	}
	
	/**
	 * Starting at 60, the first message shows 59. Each later one comes 1000 ms apart, until s hits
	 * 0 and the view shows plain text and is enabled.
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
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes queued countdown messages so none run against a destroyed activity.
		handler.removeCallbacksAndMessages(null);
	}
	
}
