/*
 * Serves two password flows from one form: resetting a forgotten password with a mobile number and
 * an SMS code, or, when the intent extra modify is true, changing the password of the logged-in
 * user. onCreate reads the mode and creates the two API clients. initViews then turns the mobile
 * and captcha fields into old and new password fields and hides the code button in modify mode.
 * onClick either requests an SMS code and runs a 60-second countdown on the button, or submits to
 * the matching flow. A successful submit in either flow clears the stored session, opens the main
 * and login screens and posts a LogoutEvent.
 */
package com.welsavex.client.user.self;

import retrofit2.Call;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;

import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.FitSystemNoInsetLayout;
import com.welsavex.client.main.MainActivity;
import com.welsavex.event.LogoutEvent;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.CaptchaApi;
import com.welsavex.server.api.UserApi;
import com.welsavex.server.domain.Customer;
import com.welsavex.server.domain.MsgInfo;
import com.welsavex.server.domain.UserInfo;
import com.welsavex.util.ResponseCallback;
import com.welsavex.util.ToastUtils;
import com.welsavex.util.UserSession;

public class ForgetPasswordActivity extends BaseActivity implements
        FitSystemNoInsetLayout.OnFitSystemWindowsListener {

    @BindView(R.id.layout_root)
    FitSystemNoInsetLayout layoutRoot;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.edit_mobile)
    EditText editMobile;
    @BindView(R.id.edit_captcha)
    EditText editCaptcha;
    @BindView(R.id.btn_captcha)
    Button btnCaptcha;
    @BindView(R.id.edit_password)
    EditText editPassword;
    @BindView(R.id.btn_commit)
    Button btnCommit;

    /**
     * Clients for sending SMS codes and for password requests are created once in onCreate and
     * reused for every click.
     */
    private CaptchaApi smsApi;
    private UserApi customerApi;
    // true: change the password of a logged-in user, false: reset it by SMS code
    private boolean modifyMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_forget_password);
        ButterKnife.bind(this);

        smsApi = ServiceFactory.create(CaptchaApi.class);
        customerApi = ServiceFactory.create(UserApi.class);
        // This defaults to false, so an intent without the extra opens the reset flow.
        modifyMode = getIntent().getBooleanExtra("modify", false);
        initViews();
    }

    @Override
    public void onFitSystemWindows(Rect insets) {
        toolbar.setPadding(insets.left, insets.top, insets.right, 0);
    }

    private void initViews() {
        setSupportActionBar(toolbar);
        layoutRoot.setOnFitSystemWindowsListener(this);

        // in modify mode the mobile and captcha fields hold the old and the new password
        if (modifyMode) {
            setTitle("修改密码");
            editMobile.setHint("请输入旧密码");
            // Input is capped at 16 characters, in line with the 6-16 range in the messages. The
            // minimum is checked only on submit.
            editMobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
            editMobile.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editCaptcha.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
            editCaptcha.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editPassword.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editCaptcha.setHint("输入新密码");
            editPassword.setHint("请重复新密码");
            // Changing a known password needs no SMS code, so the code button is hidden.
            btnCaptcha.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.btn_captcha, R.id.btn_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_captcha:
                // Only the length is checked, so any text of 11 or more characters is sent as the
                // mobile number.
                if (editMobile.length() < 11) {
                    ToastUtils.show("请输入11位手机号");
                } else {
                    MsgInfo msgInfo = new MsgInfo();
                    msgInfo.setMobile(editMobile.getText().toString());
                    msgInfo.setType("3");
                    btnCaptcha.setText("正在发送...");
                    // Disabling the button while the request runs stops a second request. Every
                    // outcome below enables it again, either at once on an error or when the
                    // countdown ends.
                    btnCaptcha.setEnabled(false);
                    smsApi.sendCaptcha(msgInfo).enqueue(new ResponseCallback<Void>() {
                        @Override
                        public void onResult(boolean success, ServerResponse<Void> apiResponse) {
                            if (success) {
                                // count down 60 seconds before another code may be requested
                                btnCaptcha.setText("已发送（60）");
                                // The remaining seconds are kept in the button's tag, so the
                                // single Runnable can read and decrement them on each tick.
                                btnCaptcha.setTag(60);
                                btnCaptcha.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // For example, tag 60 becomes 59 after the first second
                                        // and the text shows 59. When the tag is 1, the next tick
                                        // gives 0, and the button is reset, its tag cleared and it
                                        // is enabled again, about 60 seconds after the send.
                                        int seconds = (int) btnCaptcha.getTag() - 1;
                                        if (seconds > 0) {
                                            btnCaptcha.setText("已发送（" + seconds + "）");
                                            btnCaptcha.setTag(seconds);
                                            // The Runnable reposts itself with this, so one
                                            // instance drives the whole countdown on the button's
                                            // handler.
                                            btnCaptcha.postDelayed(this, 1000);
                                        } else {
                                            btnCaptcha.setText("获取验证码");
                                            btnCaptcha.setTag(null);
                                            btnCaptcha.setEnabled(true);
                                        }
                                    }
                                }, 1000);
                                ToastUtils.show("验证码已发送成功");
                                editCaptcha.requestFocus();
                            } else {
                                ToastUtils.show(apiResponse.getMessage());
                                btnCaptcha.setText("获取验证码");
                                btnCaptcha.setEnabled(true);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<Void>> call, Throwable t) {
                            // super.onFailure is called first, so the base callback's own handling
                            // still runs before the button is restored.
                            super.onFailure(call, t);
                            btnCaptcha.setText("获取验证码");
                            btnCaptcha.setEnabled(true);
                        }
                    });
                }
                break;
            case R.id.btn_commit:
                if (modifyMode) {
                    submitModifyPassword();
                } else {
                    submitResetPassword();
                }

                break;
        }
    }

    /**
     * In modify mode, editMobile holds the old password, editCaptcha the new one and editPassword
     * its repeat. The checks run in order, and only the first failing one is shown.
     */
    private void submitModifyPassword() {

        if (editMobile.length() == 0) {
            ToastUtils.show("请输入旧密码");
        } else if (editCaptcha.length() < 6) {
            ToastUtils.show("请请输入6-16位新密码");
        } else if (editPassword.length() < 6) {
            ToastUtils.show("请输入6-16位新密码");
        } else if (editCaptcha.getText().toString().equals(editPassword.getText().toString())) {
            Customer customer = new Customer();
            customer.setOldPassword(editMobile.getText().toString());
            customer.setPassword(editPassword.getText().toString());

            // This callback is built with the activity and a waiting message, unlike the captcha
            // request, which uses the no-argument form.
            customerApi.modifyPassword(customer).enqueue(new ResponseCallback<Void>(this, "请稍候...") {
                @Override
                public void onResult(boolean success, ServerResponse<Void> apiResponse) {
                    if (success) {
                        ToastUtils.show("修改密码成功，请重新登录");
                        // User info and token are cleared before any screen opens, so the main and
                        // login screens start without a session.
                        UserSession.setUserInfo((UserInfo) null);
                        UserSession.setToken((String) null);
                        // MainActivity is started first and LoginActivity on top of it, so leaving
                        // the login screen lands on the main screen.
                        Intent intent = new Intent(ForgetPasswordActivity.this,MainActivity.class);
                        startActivity(intent);
                        Intent intent1 = new Intent(ForgetPasswordActivity.this,LoginActivity.class);
                        startActivity(intent1);
                        // The LogoutEvent lets EventBus subscribers react to the session ending.
                        // This activity itself is not finished here.
                        EventBus.getDefault().post(new LogoutEvent(null));
                    } else {
                        ToastUtils.show(apiResponse.getMessage());
                    }
                }
            });
        } else {
            ToastUtils.show("两个新密码不匹配");
        }
    }

    private void submitResetPassword() {
        // In the reset flow, the same three fields hold the mobile number, the SMS code and the
        // new password, and only their minimum lengths are checked here.
        if (editMobile.length() < 11) {
            ToastUtils.show("请输入11位手机号");
        } else if (editCaptcha.length() < 6) {
            ToastUtils.show("请输入6位验证码");
        } else if (editPassword.length() < 6) {
            ToastUtils.show("请输入6-16位新密码");
        } else {
            Customer customer = new Customer();
            customer.setMobile(editMobile.getText().toString());
            customer.setCaptcha(editCaptcha.getText().toString());
            customer.setPassword(editPassword.getText().toString());

            customerApi.resetPassword(customer).enqueue(new ResponseCallback<Void>(this, "请稍候...") {
                @Override
                public void onResult(boolean success, ServerResponse<Void> apiResponse) {
                    if (success) {
                        ToastUtils.show("修改密码成功，请重新登录");
                        // Session clearing and navigation here match the modify flow.
                        UserSession.setUserInfo((UserInfo) null);
                        UserSession.setToken((String) null);
                        Intent intent = new Intent(ForgetPasswordActivity.this,MainActivity.class);
                        startActivity(intent);
                        Intent intent1 = new Intent(ForgetPasswordActivity.this,LoginActivity.class);
                        startActivity(intent1);
                        EventBus.getDefault().post(new LogoutEvent(null));
                    } else {
                        ToastUtils.show(apiResponse.getMessage());
                    }

                }
            });
        }
    }

}
