/*
 * Form for changing the payment password. Old and new values must each pass
 * ValidatorUtil.payPassword, and the confirmation must equal the new value, before
 * CustomerApi.updatePayPassword is called. A success shows a toast and opens WalletActivity. The
 * forgot link opens SetPayPasswordActivity with the login name of the user stored at onCreate.
 */
package com.welsavex.client.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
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
import com.welsavex.util.ToastUtils;
import com.welsavex.util.UserUtils;
import com.welsavex.util.ValidatorUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改支付密码
 */
public class UpdatePayPasswordActivity extends BaseActivity implements View.OnClickListener {

    public static final String UPDATE_PAY_PASSWORD_SCENE = "7";

    private EditText et_old_password;
    private EditText et_password;
    private EditText et_password_confirm;
    private TextView tv_finish;
    private TextView tv_fortget;
    private ProgressDialog progressDialog;
    private User user;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.update_pay_password);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        tv_finish = (TextView)findViewById(R.id.finish);
        tv_finish.setOnClickListener(this);
        tv_fortget = (TextView) findViewById(R.id.forgotPayPassword);
        tv_fortget.setOnClickListener(this);
        // A network refresh of the user info is requested without a callback, and the stored user
        // is read straight away; forgorPayPassword later takes its login name from that object.
        UserUtils.updateUserInfoFromNetwork(null);
        user = UserUtils.getUserInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.finish:
                this.finishUpdate();
                break;
            case R.id.forgotPayPassword:
                this.forgorPayPassword();
                break;
            default:
        }
    }

    private void forgorPayPassword(){
        Intent intent=new Intent(UpdatePayPasswordActivity.this,SetPayPasswordActivity.class);
        intent.putExtra("loginName",user.getLoginName());
        intent.putExtra("scene","5");
        startActivity(intent);
    }

    public void finishUpdate() {
        Map<String, String> args = new HashMap<>();
        String oldPassword;
        String password;
        String passwordConfirm;

        // The fields are looked up again on every submit instead of once in onCreate.
        et_old_password = (EditText) findViewById(R.id.oldPasssWord);
        et_password = (EditText) findViewById(R.id.passsWord);
        et_password_confirm = (EditText) findViewById(R.id.passsWordConfirm);

        oldPassword = et_old_password.getText().toString();
        password = et_password.getText().toString();
        passwordConfirm = et_password_confirm.getText().toString();
        // Each failed check clears only the field at fault and returns before any request. For
        // example, a valid old password with a bad new one empties just the new-password field.
        if (!ValidatorUtil.payPassword(oldPassword)) {
            ToastUtils.show("旧密码不正确");
            et_old_password.setText(null);
            et_old_password.setFocusable(true);
            return;
        }
        // The old password goes into the map before the new one is checked; an early return simply
        // drops the map.
        args.put("payPassword", oldPassword);
        if (!ValidatorUtil.payPassword(password)) {
            ToastUtils.show("密码格式不正确");
            et_password.setText(null);
            et_password.setFocusable(true);
            return;
        }

        if (!password.equals(passwordConfirm)) {
            ToastUtils.show("两次输入密码不一致");
            et_password_confirm.setText(null);
            et_password_confirm.setFocusable(true);
            return;
        }
        args.put("newPayPassword", password);
        CustomerApi api = ApiUtils.get(CustomerApi.class);
        // Unlike the other screens, the callback is built with the no-argument MyCallback
        // constructor.
        api.updatePayPassword(args).enqueue(new MyCallback() {
            @Override
            public void onSuccess(int code, String message, boolean success, JSONObject data) {
                if (success) {
                    ToastUtils.show("更新支付密码成功");
                    //跳转钱包界面
                    startActivity(new Intent(UpdatePayPasswordActivity.this, WalletActivity.class));
                } else {
                    ToastUtils.show(message);
                }
            }
        });
    }
}
