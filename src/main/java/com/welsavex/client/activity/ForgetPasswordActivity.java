/*
 * Lets a user reset a forgotten password by phone: one control requests an SMS code, another sends
 * the phone number, code and new password to CustomerApi. The code button is disabled while a
 * request or countdown runs. A successful send posts a what=1 message to the handler, which
 * re-posts itself once a second with the remaining seconds until the counter reaches zero and the
 * button is enabled again. The text watcher checks handler.hasMessages(1), so editing the number
 * cannot re-enable the button mid-countdown, and onDestroy clears the handler queue.
 */
package com.welsavex.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.retrofit.MyCallback;
import com.welsavex.retrofit.api.CustomerApi;
import com.welsavex.retrofit.util.ApiUtils;
import com.welsavex.util.StringUtils;
import com.welsavex.util.ToastUtils;
import com.welsavex.util.ValidatorUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_getSmsCode;
    private TextView et_loginName ,et_code ,et_password;
    private TextView tv_finish;
    private final String TAG = "forgetPassword";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgetpassword);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        et_loginName= (EditText) findViewById(R.id.loginName);

        tv_getSmsCode = (TextView) findViewById(R.id.getCode);
        tv_getSmsCode.setOnClickListener(this);

        tv_finish = (TextView) findViewById(R.id.finish);
        tv_finish.setOnClickListener(this);
        et_loginName= (EditText) findViewById(R.id.loginName);
        // The watcher turns the code button on or off as the phone number is edited.
        et_loginName.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getCode: //获取验证码
               getCode();
                break;
            case R.id.finish://完成
               finishupdate();
                break;
        }
    }

    /**
     * Sends the typed phone number with sendScene "3"; the number itself is not checked in this
     * method.
     */
    public void getCode() {
        String loginName= et_loginName.getText().toString();
        Map<String, String> args = new HashMap<>();
        args.put("phoneNumber", loginName);
        args.put("sendScene", "3");

        CustomerApi api = ApiUtils.get(CustomerApi.class);

        // The counter is reset and the button disabled before the request, so repeated taps cannot
        // send twice while it is in flight.
        countdown = 60;
        tv_getSmsCode.setEnabled(false);

        api.sendVerifyCode(args).enqueue(new MyCallback() {
            @Override
            public void onSuccess(int code, String message, boolean success, JSONObject data) {
                if (success) {
                    String statusCode = data.optString("statusCode");
                    String statusMsg = data.optString("statusMsg");
                    // Only statusCode "0000" inside data counts as sent; any other value shows
                    // statusMsg and re-enables the button at once. The first tick is sent
                    // immediately, so the label runs 59, 58 … 0 in one-second steps and the button
                    // comes back after about 59 seconds.
                    if ("0000".equals(statusCode)) {
                         message = "验证码已发送到您的手机";
                        Message m = new Message();
                        m.what = 1;
                        handler.sendMessage(m);
                    } else {
                        tv_getSmsCode.setEnabled(true);
                        tv_getSmsCode.setText("重新发送");
                        message = statusMsg;
                    }
                } else {
                    tv_getSmsCode.setEnabled(true);
                    tv_getSmsCode.setText("重新发送");
                }

                // Shows the sent text, statusMsg, or, when success is false, the message passed in
                // unchanged.
                ToastUtils.show(message);
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                super.onFailure(call, t);
                // No countdown was started on failure, so the button must be re-enabled here.
                tv_getSmsCode.setEnabled(true);
                tv_getSmsCode.setText("重新发送");
            }
        });
    }

    /**
     * Seconds left before another code can be requested; set to 60 in getCode and decremented only
     * by the handler.
     */
    private int countdown = 60;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // Each tick decrements first and schedules the next one only while the count
                    // is still positive; at zero the label loses its number and the button is
                    // re-enabled, ending the chain.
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
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        // Drops any pending tick so the countdown does not touch views of a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            boolean enabled = false;
            // Enabled only for a non-empty, valid phone number while no tick is pending, that is,
            // outside a running countdown.
            if (!StringUtils.isEmpty(s.toString()) && ValidatorUtil.phone(s.toString())
                    && !handler.hasMessages(1)) {
                enabled = true;
            }
            tv_getSmsCode.setEnabled(enabled);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Checks the phone number, the SMS code and the password in that order; the first failure
     * shows a toast, makes that field focusable and sends nothing.
     */
    public void finishupdate(){
        Map<String, String > args = new HashMap<String, String>();
        et_loginName= (EditText) findViewById(R.id.loginName);
        String loginName=et_loginName.getText().toString();
        if(!ValidatorUtil.phone(loginName)){
            ToastUtils.show("手机号码不正确");
            et_loginName.setFocusable(true);
        }
        else {
            args.put("loginName",loginName);
            et_code =(EditText) findViewById(R.id.code);
            String code=et_code.getText().toString();
            if(!ValidatorUtil.smsCode(code)){
                ToastUtils.show("验证码格式不正确");
                et_code.setFocusable(true);
            }
            else {
                args.put("smsCode",code);
                et_password=(EditText) findViewById(R.id.passsWord);
                String password=et_password.getText().toString();
                if(!ValidatorUtil.password(password)){
                    ToastUtils.show("密码格式不正确");
                    et_password.setText(null);
                    et_password.setFocusable(true);
                }
                else {
                    // All three checks passed, so args now holds loginName, smsCode and
                    // newPassword.
                    args.put("newPassword",password);
                    CustomerApi api = ApiUtils.get(CustomerApi.class);
                    api.forgetPassword(args).enqueue(new MyCallback(this) {
                        @Override
                        public void onSuccess(int code, String message, boolean success, JSONObject data) {
                            // On success the main screen is started; otherwise the server message
                            // is shown and the form stays as filled.
                            if (success) {
                                ToastUtils.show("修改成功");
                                startActivity(new Intent(ForgetPasswordActivity.this,MainActivity.class));
                            } else {
                               ToastUtils.show(message);
                            }
                        }
                    });
                }
            }
        }
    }
}
