/*
 * Sign-in screen: the login button and the keyboard's Go action on the password field both run the
 * same check-then-request path, while two other links open registration and password recovery. The
 * phone number is checked first and the password only after it passes. Each failure shows a toast
 * and moves focus to the failing field. A valid pair is posted to the customer API; a successful
 * reply stores the returned session id as the access token and opens the main screen, and any
 * other reply shows the server's message.
 */
package com.welsavex.client.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.user.self.ChooseRegisterIdentityActivity;
import com.welsavex.retrofit.MyCallback;
import com.welsavex.retrofit.api.CustomerApi;
import com.welsavex.retrofit.util.ApiUtils;
import com.welsavex.util.PrefUtils;
import com.welsavex.util.ToastUtils;
import com.welsavex.util.ValidatorUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private TextView login;
    private TextView forgotPassWord;
    private TextView nowReister;
    private EditText et_loginName;
    private EditText et_passwoed;
    private ProgressDialog progressDialog;


    private final String TAG = "loginActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initView();

    }

    private void initView() {
        login = (TextView) findViewById(R.id.login);
        login.setOnClickListener(this);
        forgotPassWord = (TextView) findViewById(R.id.forgotPassword);
        forgotPassWord.setOnClickListener(this);
        nowReister = (TextView) findViewById(R.id.nowRegister);
        nowReister.setOnClickListener(this);
        et_loginName = (EditText) findViewById(R.id.loginName);
        et_passwoed = (EditText) findViewById(R.id.passsWord);
        // Only IME_ACTION_GO is consumed. Returning false for any other action leaves it to the
        // editor's default handling, so the keyboard starts a sign-in only when this field reports
        // the Go action.
        et_passwoed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                switch (actionId) {
                    case EditorInfo.IME_ACTION_GO:
                        login();
                        result = true;
                        break;
                }
                return result;
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login://登录
                login();
                break;
            case R.id.nowRegister://注册
                startActivity(new Intent(this, ChooseRegisterIdentityActivity.class));
                break;
            case R.id.forgotPassword://忘记密码
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Called from both the button and the keyboard listener. It returns without any network call
     * when either check fails, and the password is not read at all if the phone number is
     * rejected.
     */
    public void login() {
        String loginName = et_loginName.getText().toString();
        if (!ValidatorUtil.phone(loginName)) {
            ToastUtils.show("手机号码不正确");
            // setFocusable(true) comes before requestFocus because a view that is not focusable
            // ignores a focus request.
            et_loginName.setFocusable(true);
            et_loginName.requestFocus();
        } else {
            String password = et_passwoed.getText().toString();
            if (!ValidatorUtil.password(password)) {
                ToastUtils.show("密码格式错误");
                et_passwoed.setFocusable(true);
                et_passwoed.requestFocus();
            } else {
                // The request body is a plain map whose two keys, loginName and password, are the
                // field names the login call sends.
                Map<String, String> map = new HashMap<>();
                map.put("loginName", loginName);
                map.put("password", password);
                CustomerApi customerApi = ApiUtils.get(CustomerApi.class);
                customerApi.login(map)
                        .enqueue(new MyCallback(LoginActivity.this) {
                            @Override
                            public void onSuccess(int code, String message, boolean success, JSONObject data) {
                                if (success) {
                                    // optString does not throw when sessionId is missing, and
                                    // whatever it returns is what PrefUtils keeps as the access
                                    // token.
                                    String token = data.optString("sessionId");
                                    PrefUtils.setAccessToken(token);
                                    // finish() is not called, so this login screen stays on the
                                    // back stack beneath the main screen.
                                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                } else {
                                    // A reply that is not successful shows the server's own
                                    // message text instead of a fixed string.
                                    ToastUtils.show(message);
                                }
                            }
                        });

            }
        }
    }
}
