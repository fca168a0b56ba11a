/*
 * Form for changing the login password. It reads the old password and the new one typed twice, and
 * stops with a toast if the two new entries differ. Otherwise it sends the old and new passwords
 * to CustomerApi.updateLoginPassword. A successful reply shows a toast and opens SettingActivity.
 * A failed reply shows the server's message. The forgot-password link opens
 * ForgetPasswordActivity.
 */
package com.welsavex.client.activity;

import android.content.Intent;
import android.os.Bundle;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改密码
 */
public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_confirm;//确认按钮
	private TextView tv_forgetPwd;//忘记密码
	private EditText et_oldPwd;//原密码输入框
	private EditText et_newPwd;//新密码
	private EditText et_reNewPwd;//在次输入新密码
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.update_login_password);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

		initElement();//初始化组件

		// The listeners are attached only after initElement has filled in the view fields they
		// depend on.
		tv_confirm.setOnClickListener(this);
		tv_forgetPwd.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.confirm:
				//点击确认按钮
				submitData();
				break;
			case R.id.forget_password:
				//点击忘记密码
				startActivity(new Intent(this,ForgetPasswordActivity.class));
				break;
			default:
				break;
		}
	}
	/**
	 * 提交修改数据
	 */
	private void submitData() {
		CustomerApi api=ApiUtils.get(CustomerApi.class);
		Map<String, String> map=new HashMap<String,String>();
		String oldPwd=et_oldPwd.getText().toString();
		String newPwd=et_newPwd.getText().toString();
		String reNewPws=et_reNewPwd.getText().toString();
		// The request is sent only when both new-password entries are identical; no other local
		// check is made.
		if(!newPwd.equals(reNewPws)){
			ToastUtils.show("新密码两次输入不一致");
			return;
		}
		// The keys are the field names the server expects: "password" holds the old password,
		// "newPassword" the new one.
		map.put("password", oldPwd);//旧密码
		map.put("newPassword", newPwd);
		api.updateLoginPassword(map).enqueue(new MyCallback(this) {
			@Override
			public void onSuccess(int code, String message, boolean success, JSONObject data) {
				if(success){
					ToastUtils.show("修改成功");
					// This starts a new SettingActivity instead of finishing, so this form stays
					// below it in the back stack.
					Intent intent=new Intent(UpdatePasswordActivity.this,SettingActivity.class);
					startActivity(intent);
				}else{
					ToastUtils.show(message);
				}
			}
		});
		
	}
	/**
	 * 初始化组件
	 */
	private void initElement() {
		et_oldPwd=(EditText) findViewById(R.id.old_password);
		et_newPwd=(EditText) findViewById(R.id.new_password);
		et_reNewPwd=(EditText) findViewById(R.id.re_new_password);
		tv_confirm=(TextView) findViewById(R.id.confirm);
		tv_forgetPwd=(TextView) findViewById(R.id.forget_password);
	}
	
	
}
