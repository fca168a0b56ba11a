/*
 * Sets a new pay password or resets a forgotten one, depending on the "scene" intent extra.
 * getCode sends an SMS code request with loginName and the scene, and a success with statusCode
 * "0000" starts a countdown driven by repeated handler messages. finishUpdate checks the code
 * format, the password format and the confirmation in that order, stopping at the first failure.
 * It then calls setPayPassword when the scene equals SET_PAY_PASSWORD_SCENE and forgetPayPassword
 * otherwise; on success it opens the next screen and refreshes user info.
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
import com.welsavex.util.LogUtils;
import com.welsavex.util.ToastUtils;
import com.welsavex.util.UserUtils;
import com.welsavex.util.ValidatorUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;

public class SetPayPasswordActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Scene values sent as sendScene; any scene other than SET_PAY_PASSWORD_SCENE, including a
	 * missing extra, takes the reset path in finishUpdate.
	 */
	public static final String SET_PAY_PASSWORD_SCENE = "6";
	public static final String FIND_PAY_PASSWORD_SCENE = "5";

	// masked loginName display
	private TextView et_loginName;
	private String scene;
	private String loginName;

	// operate button
	private TextView tv_getSmsCode;
	private TextView tv_finish;

	private EditText et_code;
	private EditText et_password;
	private EditText et_password_confirm;

	// countdown
	private int countdown = 60;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The first tick is sent without delay, so the button shows 59 at once and then
				// one second less per message; the tick that reaches 0 restores the plain label
				// and re-enables the button.
				countdown--;
				tv_getSmsCode.setText("重新发送(" + countdown + ")");
				if (countdown > 0) {
					Message message = handler.obtainMessage(1);
					handler.sendMessageDelayed(message, 1000);
				} else {
					tv_getSmsCode.setText("重新发送");
					tv_getSmsCode.setEnabled(true);
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_pay_password);

		et_loginName = (TextView) findViewById(R.id.loginName);

		// 获取intent里的scene
		Intent intent = getIntent();
		scene = intent.getStringExtra("scene");

		// 获取用户信息
		User user = UserUtils.getUserInfo();
		loginName = user.getLoginName();
		LogUtils.d("PayPassword", loginName);
		et_loginName.setText(UserUtils.getMaskedMobile(user.getLoginName()));

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		this.tv_getSmsCode = (TextView) findViewById(R.id.getCode);
		tv_getSmsCode.setOnClickListener(this);

		this.tv_finish = (TextView) findViewById(R.id.finish);
		tv_finish.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// Pending countdown messages are removed so no tick touches the views after destroy.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getCode:
			getCode();
			break;

		case R.id.finish:
			finishUpdate();
			break;
		}
	}

	/**
	 * 获取验证码
	 */
	public void getCode() {
		// 获取验证码
		Map<String, String> args = new HashMap<String, String>();
		args.put("phoneNumber", loginName);
		args.put("sendScene", scene);

		CustomerApi api = ApiUtils.get(CustomerApi.class);
		// Resetting before the request restarts a repeated send from 60, and disabling the button
		// blocks duplicate requests until a reply or the countdown's end.
		countdown = 60;
		tv_getSmsCode.setEnabled(false);
		api.sendVerifyCode(args).enqueue(new MyCallback() {
			@Override
			public void onSuccess(int code, String message, boolean flag,
					JSONObject data) {
				String msg = null;
				if (flag) {
					String statusCode = data.optString("statusCode");
					String statusMsg = data.optString("statusMsg");
					// Only this status starts the countdown; any other status re-enables the
					// button at once and shows statusMsg.
					if ("0000".equals(statusCode)) {
						msg = "验证码已发送到您的手机";
						Message m = new Message();
						m.what = 1;
						handler.sendMessage(m);
					} else {
						tv_getSmsCode.setEnabled(true);
						tv_getSmsCode.setText("重新发送");
						msg = statusMsg;
					}
				} else {
					tv_getSmsCode.setEnabled(true);
					tv_getSmsCode.setText("重新发送");
					msg = message;
				}
				ToastUtils.show(msg);
			}

			@Override
			public void onFailure(Call<JSONObject> call, Throwable t) {
				super.onFailure(call, t);
				// On a transport failure the button is re-enabled so the user can request again.
				tv_getSmsCode.setEnabled(true);
				tv_getSmsCode.setText("重新发送");
			}
		});

	}

	/**
	 * 完成
	 */
	public void finishUpdate() {
		Map<String, String> args = new HashMap<String, String>();
		args.put("loginName", loginName);

		// 验证验证码
		et_code = (EditText) findViewById(R.id.code);
		String code = et_code.getText().toString();
		// Each check returns before any network call, so an invalid code never reaches the
		// password checks.
		if (!ValidatorUtil.smsCode(code)) {
			ToastUtils.show("验证码格式不正确");
			et_code.setFocusable(true);
			return;
		}
		args.put("smsCode", code);
		// 验证密码
		et_password = (EditText) findViewById(R.id.passsWord);
		et_password_confirm = (EditText) findViewById(R.id.passsWordConfirm);
		String password = et_password.getText().toString();
		String passwordConfirm = et_password_confirm.getText().toString();

		if (!ValidatorUtil.payPassword(password)) {
			ToastUtils.show("密码格式不正确");
			et_password.setText(null);
			et_password.setFocusable(true);
			return;
		}
		// The password is put into args before the match check, but a mismatch returns and the
		// args are discarded.
		args.put("payPassword", password);
		// 当两次不一致时
		if (!password.equals(passwordConfirm)) {
			ToastUtils.show("两次输入密码不一致");
			et_password_confirm.setText(null);
			et_password_confirm.setFocusable(true);
			return;
		}

		CustomerApi api = ApiUtils.get(CustomerApi.class);

		// A null scene is not equal to the constant, so it also goes to the reset branch.
		if (SET_PAY_PASSWORD_SCENE.equals(scene)) {
			api.setPayPassword(args).enqueue(new MyCallback(this) {
				@Override
				public void onSuccess(int code, String message, boolean flag,
						JSONObject data) {
					if (flag) {
						ToastUtils.show("设置成功");
						Intent intent = new Intent(SetPayPasswordActivity.this,
								WalletActivity.class);
						startActivity(intent);
						UserUtils.updateUserInfoFromNetwork(null);
					} else {
						ToastUtils.show(message);
					}
				}
			});
		} else {
			api.forgetPayPassword(args).enqueue(new MyCallback() {
				@Override
				public void onSuccess(int code, String message, boolean flag,
						JSONObject data) {
					if (flag) {
						ToastUtils.show("重置支付密码成功");
						Intent intent = new Intent(SetPayPasswordActivity.this,
								MainActivity.class);
						startActivity(intent);
						UserUtils.updateUserInfoFromNetwork(null);
					} else {
						ToastUtils.show(message);
					}
				}
			});
		}
	}

}
