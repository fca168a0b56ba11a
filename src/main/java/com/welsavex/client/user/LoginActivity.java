/*
 * Signs a user in with a mobile number and password using two chained requests. onLogin checks
 * input lengths locally, then login posts the credentials while a progress dialog is shown. On
 * success, initUserInfo uses the returned session id to fetch the user-center profile. Only when
 * both the token and the profile are stored does it start the chat login, open the main screen,
 * post the update and association events, and bind the push alias. The same dialog is passed along
 * and dismissed on each ending path.
 */
package com.welsavex.client.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.push.AliasManager;
import com.welsavex.client.main.MainActivity;
import com.welsavex.client.user.self.ChooseRegisterIdentityActivity;
import com.welsavex.event.AssociationChangedEvent;
import com.welsavex.event.UserInfoUpdateEvent;
import com.welsavex.server.ApiUtils;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.api.CustomerApi;
import com.welsavex.server.domain.Customer;
import com.welsavex.server.domain.LoginInfo;
import com.welsavex.server.domain.UserInfo;
import com.welsavex.util.MyCallback;
import com.welsavex.util.ToastUtils;
import com.welsavex.util.UserUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.edit_mobile)
    EditText editMobile;
    @BindView(R.id.edit_password)
    EditText editPassword;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.text_register)
    TextView textRegister;
    @BindView(R.id.btn_reg)
    TextView btnReg;
    @BindView(R.id.btn_forget)
    TextView btnForget;

    /**
     * Created once per activity instance and reused for both the login request and the user-center
     * request.
     */
    private CustomerApi customerApi = ApiUtils.get(CustomerApi.class);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_login);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        initView();
    }

    @OnClick(R.id.btn_login)
    public void onLogin() {
        // length() counts the characters in the field, so a 10-digit entry is rejected before any
        // request is made. Entries longer than 11 characters are not checked here.
        if (editMobile.length() < 11) {
            ToastUtils.showToast("请输入11位手机号");
        } else if (editPassword.length() == 0) {
            ToastUtils.showToast("请输入登录密码");
        } else if (editPassword.length() < 6) {
            ToastUtils.showToast("登录失败，账号或密码错误");
        } else {
            Customer user = new Customer();
            user.setLoginName(editMobile.getText().toString());
            user.setPassword(editPassword.getText().toString());
            login(user);
        }
    }

    @OnClick({R.id.btn_reg, R.id.btn_forget})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_reg:
                startActivity(new Intent(this, ChooseRegisterIdentityActivity.class));
                break;
            case R.id.btn_forget:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
        }
    }

    private void login(Customer user) {
        // Not dismissed here. The callbacks below own the dialog, and on success it is handed to
        // initUserInfo, which closes it when the second request ends.
        final ProgressDialog dialog = ProgressDialog.show(this, "提示", "登录中，请稍候...");
        customerApi.login(user).enqueue(new MyCallback<LoginInfo>() {
            @Override
            public void onResponse(boolean success, ServerResponse<LoginInfo> response) {
                if (success) {
                    LoginInfo loginInfo = response.getData();
                    // The dialog stays up across the second request, so the user sees one
                    // continuous wait.
                    initUserInfo(dialog, loginInfo);
                } else {
                    ToastUtils.showToast(response.getMessage());
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ServerResponse<LoginInfo>> call, Throwable t) {
                super.onFailure(call, t);
                dialog.dismiss();
            }
        });
    }

    private void initUserInfo(final ProgressDialog dialog, final LoginInfo loginInfo) {
        customerApi.userCenter(loginInfo.getSessionId()).enqueue(new MyCallback<UserInfo>() {
            @Override
            public void onResponse(boolean success, ServerResponse<UserInfo> response) {
                if (success) {
                    UserInfo userInfo = response.getData();
                    // Both stores must report success. Because of &&, the profile is not written
                    // if saving the token fails. Navigation, events and alias binding run only
                    // when both succeed.
                    if (UserUtils.setAccessToken(loginInfo.getSessionId()) && UserUtils.setUserInfo(userInfo)) {
                        // Fully qualified because this class shares its simple name with the
                        // LoginActivity in the self package; its static loginChat is called with
                        // the user's id.
                        com.welsavex.client.user.self.LoginActivity.loginChat(userInfo.getUser().getId());
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        // The events are posted after MainActivity is started, so listeners on the
                        // default bus can refresh their user and association state.
                        EventBus.getDefault().post(new UserInfoUpdateEvent(userInfo));
                        EventBus.getDefault().post(new AssociationChangedEvent());
                        AliasManager.getInstance().bindUser(userInfo.getUser());
                    } else {
                        ToastUtils.showToast("登录失败，请重新登录");
                    }
                } else {
                    ToastUtils.showToast(response.getMessage());
                }
                // Dismissed on both success and failure of the profile load. This activity itself
                // is not finished here.
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<ServerResponse<UserInfo>> call, Throwable t) {
                super.onFailure(call, t);
                dialog.dismiss();
            }
        });
    }

    private void initView() {
    }
}
