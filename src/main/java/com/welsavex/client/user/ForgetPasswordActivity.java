/*
 * Resets or changes the login password using an SMS code, and the EXTRA_MODIFY flag only changes
 * the title. The captcha button sends a code to the entered number and then counts down sixty
 * seconds, keeping the remaining seconds in the button's tag. The commit button checks minimum
 * lengths and submits the number, code and new password. On success it clears the stored user and
 * token, starts the main screen and then the login screen, and posts a user-update event.
 */
package com.welsavex.client.user;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.FitSystemNoInsetLayout;
import com.welsavex.client.main.MainActivity;
import com.welsavex.event.UserInfoUpdateEvent;
import com.welsavex.server.ApiUtils;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.api.CustomerApi;
import com.welsavex.server.api.PushApi;
import com.welsavex.server.domain.Customer;
import com.welsavex.server.domain.MsgInfo;
import com.welsavex.util.MyCallback;
import com.welsavex.util.ToastUtils;
import com.welsavex.util.UserUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class ForgetPasswordActivity extends BaseActivity implements FitSystemNoInsetLayout.OnFitSystemWindowsListener {
    /**
     * Boolean intent extra. When true, the screen is retitled for changing a password.
     */
    public static final String EXTRA_MODIFY = "modify";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.edit_mobile)
    EditText editMobile;
    @BindView(R.id.edit_captcha)
    EditText editCaptcha;
    @BindView(R.id.edit_password)
    EditText editPassword;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.btn_captcha)
    Button btnCaptcha;
    @BindView(R.id.layout_root)
    FitSystemNoInsetLayout layoutRoot;

    private PushApi pushApi = ApiUtils.get(PushApi.class);
    private CustomerApi customerApi = ApiUtils.get(CustomerApi.class);
    private boolean isModify;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_forget_password);
        ButterKnife.bind(this);

        // A missing extra defaults to false, which keeps the default title.
        isModify = getIntent().getBooleanExtra(EXTRA_MODIFY, false);

        initView();
    }

    @Override
    public void onFitSystemWindows(Rect insets) {
        toolbar.setPadding(insets.left, insets.top, insets.right, 0);
    }

    private void initView() {
        setSupportActionBar(toolbar);
        layoutRoot.setOnFitSystemWindowsListener(this);
        if (isModify) {
            setTitle("修改密码");
        }
    }

    @OnClick({R.id.btn_captcha, R.id.btn_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_captcha:
                // Only the length is checked, so any input of 11 or more characters is sent.
                if (editMobile.length() < 11) {
                    ToastUtils.showToast("请输入11位手机号");
                } else {
                    MsgInfo msgInfo = new MsgInfo();
                    msgInfo.setPhoneNumber(editMobile.getText().toString());
                    msgInfo.setSendScene("3");

                    // The button is disabled before the request, so repeated taps cannot send
                    // several codes.
                    btnCaptcha.setText("正在发送...");
                    btnCaptcha.setEnabled(false);
                    pushApi.sendSMS(msgInfo).enqueue(new MyCallback<Void>() {
                        @Override
                        public void onResponse(boolean success, ServerResponse<Void> response) {
                            if (success) {
                                btnCaptcha.setText("已发送（60）");
                                // The tag holds the remaining seconds and the runnable below reads
                                // it, so it has to be an Integer before the first tick.
                                btnCaptcha.setTag(60);

                                // 每秒刷新一次倒计时，剩余秒数保存在按钮的 tag 中
                                btnCaptcha.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The first tick, one second after success, reads 60 and
                                        // shows 59. The tick that reads 1 gets 0, restores the
                                        // label, clears the tag and re-enables the button, about
                                        // sixty seconds in all.
                                        int second = (int) btnCaptcha.getTag() - 1;
                                        if (second > 0) {
                                            btnCaptcha.setText("已发送（" + second + "）");
                                            btnCaptcha.setTag(second);
                                            // Reposting the same runnable keeps a single chain of
                                            // ticks for each successful send.
                                            btnCaptcha.postDelayed(this, 1000);
                                        } else {
                                            btnCaptcha.setText("获取验证码");
                                            btnCaptcha.setTag(null);
                                            btnCaptcha.setEnabled(true);
                                        }
                                    }
                                }, 1000);

                                ToastUtils.showToast("验证码已发送成功");
                                // Moves focus to the code box so the user can type the code
                                // straight away.
                                editCaptcha.requestFocus();
                            } else {
                                ToastUtils.showToast(response.getMessage());
                                // A rejected send restores the button at once, with no countdown.
                                btnCaptcha.setText("获取验证码");
                                btnCaptcha.setEnabled(true);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<Void>> call, Throwable t) {
                            super.onFailure(call, t);
                            btnCaptcha.setText("获取验证码");
                            btnCaptcha.setEnabled(true);
                        }
                    });
                }
                break;
            case R.id.btn_commit:
                // Checks run in order and only the first failure is reported. Each is a minimum
                // length: 11 for the number, 6 for the code and 6 for the password.
                if (editMobile.length() < 11) {
                    ToastUtils.showToast("请输入11位手机号");
                } else if (editCaptcha.length() < 6) {
                    ToastUtils.showToast("请输入6位验证码");
                } else if (editPassword.length() < 6) {
                    ToastUtils.showToast("请输入6-16位新密码");
                } else {
                    Customer customer = new Customer();
                    customer.setLoginName(editMobile.getText().toString());
                    customer.setSmsCode(editCaptcha.getText().toString());
                    customer.setNewPassword(editPassword.getText().toString());
                    // This callback gets the activity and a wait message, unlike the captcha one.
                    // It does not override onFailure, so a network failure is left to MyCallback's
                    // own handling.
                    customerApi.findLoginPassword(customer).enqueue(new MyCallback<Void>(this, "请稍候...") {
                        @Override
                        public void onResponse(boolean success, ServerResponse<Void> response) {
                            if (success) {
                                ToastUtils.showToast("修改密码成功，请重新登录");
                                // The stored user and access token are cleared first, so the
                                // screens started next see a logged-out state.
                                UserUtils.setUserInfo(null);
                                UserUtils.setAccessToken(null);
                                // Main is started first and login after it, so login lands on top
                                // and closing it returns to main.
                                Intent intent = new Intent(ForgetPasswordActivity.this, MainActivity.class);
                                startActivity(intent);

                                intent = new Intent(ForgetPasswordActivity.this, LoginActivity.class);
                                startActivity(intent);
                                // Posting an update with null user info tells subscribers that no
                                // user is logged in.
                                EventBus.getDefault().post(new UserInfoUpdateEvent(null));
                            } else {
                                ToastUtils.showToast(response.getMessage());
                            }
                        }
                    });
                }
                break;
        }
    }
}
