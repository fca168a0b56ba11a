/*
 * Signs a user in by phone number and password: attemptLogin checks the input locally,
 * requestLogin sends the credentials, and on success fetchUserInfo trades the returned token for
 * the user's profile. Only when both the token and the profile are saved does it start the chat
 * login, open MainActivity, post events and bind the push alias for the user. One LoadingDialog is
 * created in requestLogin and handed down the chain, and each branch that ends the chain dismisses
 * it. The eye icon flips passwordVisible and the field's masking together, and the keyboard's Go
 * action runs the same checks as the login button.
 */
package com.welsavex.client.user.self;

import retrofit2.Call;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.dialog.LoadingDialog;
import com.welsavex.client.common.push.AliasManager;
import com.welsavex.client.main.MainActivity;
import com.welsavex.event.AssociationChangedEvent;
import com.welsavex.event.ChatLoginEvent;
import com.welsavex.event.LogoutEvent;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.UserApi;
import com.welsavex.server.domain.Customer;
import com.welsavex.server.domain.LoginInfo;
import com.welsavex.server.domain.UserInfo;
import com.welsavex.util.LogUtil;
import com.welsavex.util.ResponseCallback;
import com.welsavex.util.SessionManager;
import com.welsavex.util.ToastUtils;
import com.welsavex.util.UserSession;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户登录
 */
public class LoginActivity extends BaseActivity {
    /**
     * One UserApi proxy, used for both the login call and the follow-up profile request.
     */
    private UserApi api = ServiceFactory.create(UserApi.class);
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.edit_mobile)
    EditText editMobile;
    @BindView(R.id.edit_password)
    EditText editPassword;

    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.btn_reg)
    TextView btnReg;
    @BindView(R.id.btn_forget)
    TextView btnForget;
    @BindView(R.id.iv_password_eye)
    ImageView ivPasswordEye;

    /**
     * Starts false to match the masked field; only the eye icon flips it, so the icon and the
     * field stay in step.
     */
    private boolean passwordVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_login);
        // Must come after setContentView so the bound fields exist before
        // setSupportActionBar(toolbar) and initViews use them.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // Keeps the toolbar as action bar but hides its own title text.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setBackEnabled(true);

        initViews();
    }

    @OnClick(R.id.btn_login)
    public void onLogin() {
        attemptLogin();
    }

    /**
     * Checks run in order and stop at the first failure, so only one toast shows. The mobile check
     * is by length only: 10 characters fails, 11 or more passes with no digit check. A password of
     * 1 to 5 characters is rejected here and no request is sent; 6 or more builds a Customer and
     * goes on to requestLogin.
     */
    private void attemptLogin() {
        if(editMobile.length() < 11){
            ToastUtils.show("请输入11位手机号");
        } else if(editPassword.length() == 0){
            ToastUtils.show("请输入登录密码");
        } else if(editPassword.length() < 6){
            ToastUtils.show("登录失败，账号或密码错误");
        }else {
            Customer customer = new Customer();
            customer.setMobile(editMobile.getText().toString());
            customer.setPassword(editPassword.getText().toString());
            requestLogin(customer);
        }
    }

    /**
     * Shared handler for register, forgot password and the eye icon, chosen by view id; the login
     * button has its own handler.
     */
    @OnClick({R.id.btn_reg, R.id.btn_forget, R.id.iv_password_eye})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.btn_reg: {
                startActivity(new Intent(this, ChooseRegisterIdentityActivity.class));
                break;
            }
            case R.id.btn_forget:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            case R.id.iv_password_eye:
                // State is flipped first, then the icon and the field are both set from the same
                // value so they cannot disagree.
                passwordVisible = !passwordVisible;
                ivPasswordEye.setImageResource(passwordVisible? R.drawable.ic_eye_open : R.drawable.ic_eye_shot_down);
                setPasswordVisible(passwordVisible);
                break;
        }
    }

    /**
     * 设置密码密码显示/隐藏密码
     * @param visible 显示true 隐藏false
     */
    private void setPasswordVisible(boolean visible) {
        // HideReturnsTransformationMethod shows the characters plainly, while
        // PasswordTransformationMethod masks them as dots.
        if(visible){
            editPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }else {
            editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * 登陆，获取token，请求用户信息
     * @param customer
     */
    private void requestLogin(final Customer customer) {
        // Shown before the request goes out; on success it is handed to fetchUserInfo, which
        // dismisses it, otherwise it is dismissed here.
        final LoadingDialog dialog = LoadingDialog.show(LoginActivity.this, "提示", "登录中，请稍候...");
        api.login(customer).enqueue(new ResponseCallback<LoginInfo>(){
            @Override
            public void onResult(boolean result, ServerResponse<LoginInfo> response) {
                // A false result means the server answered but refused, so its message is shown
                // and the chain stops.
                if(result){
                    final LoginInfo info = response.getData();
                    fetchUserInfo(dialog, info);
                }else {
                    ToastUtils.show(response.getMessage());
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ServerResponse<LoginInfo>> call, Throwable t) {
                // super.onFailure keeps ResponseCallback's own failure handling before the dialog
                // closes.
                super.onFailure(call, t);
                dialog.dismiss();
            }
        });
    }

    /**
     * 获取用户信息
     * @param dialog
     * @param loginInfo    token
     */
    private void fetchUserInfo(final LoadingDialog dialog, final LoginInfo loginInfo) {
        // Uses the token from the login response; nothing is stored until this second call
        // succeeds.
        api.getUserInfo(loginInfo.getToken()).enqueue(new ResponseCallback<UserInfo>(){
            @Override
            public void onResult(boolean result, ServerResponse<UserInfo> response) {
                if(result) {
                    final UserInfo userInfo = response.getData();
                    // Clearing comes before the saves so that it cannot wipe the new token and
                    // profile.
                    SessionManager.clear();
                    // Both saves must return true; && short-circuits, so a failed token save skips
                    // the profile save and everything after it and shows a retry toast.
                    if(UserSession.saveToken(loginInfo.getToken()) && UserSession.saveUserInfo(userInfo)) {
                        // The user's id becomes both the chat account name and password in
                        // loginChat.
                        final String chatId = userInfo.getUser().getId();
                        // Chat login runs asynchronously, so MainActivity opens without waiting
                        // for it.
                        loginChat(chatId);              // 登录聊天

                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);

                        // 通知登录成功
                        EventBus.getDefault().post(new LogoutEvent(userInfo));
                        // These posts and the alias binding happen only after both saves succeed.
                        EventBus.getDefault().post(new AssociationChangedEvent());
                        AliasManager.getInstance().bindUser(userInfo.getUser());        // 绑定用户
                    } else {
                        ToastUtils.show("登录失败，请重新登录");
                    }
                } else {
                    ToastUtils.show(response.getMessage());
                }
                // Reached on every onResult branch, so the dialog closes whether or not the
                // profile was stored.
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<ServerResponse<UserInfo>> call, Throwable t) {
                super.onFailure(call, t);
                dialog.dismiss();
            }
        });
    }

    /**
     * 登录聊天软件
     * @param chatId
     */
    public static void loginChat(String chatId){
        // Static, so it needs no activity instance; the same string is passed as user name and
        // password.
        EMClient.getInstance().login(chatId, chatId, new EMCallBack() {
            @Override
            public void onSuccess() {
                LogUtil.i(this, "聊天登录成功");
                // Conversations are loaded before ChatLoginEvent is posted, so subscribers run
                // after the load.
                EMClient.getInstance().chatManager().loadAllConversations();

                // 通知
                ChatLoginEvent event = new ChatLoginEvent();
                EventBus.getDefault().post(event);
            }

            @Override
            public void onError(int code, String message) {
                // Failure is only logged, with no retry and no message to the user.
                LogUtil.w(this, "聊天登录失败：" + message);
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    private void initViews(){
        // Only the password field gets the keyboard login action.
        setEnterKeyLogin(editPassword);
    }

    private void setEnterKeyLogin(EditText v) {

        v.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int id, KeyEvent event) {
                // Only the Go action starts a login and returns true to consume it; other actions
                // return false and keep their default behaviour.
                if(id == EditorInfo.IME_ACTION_GO) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });
    }
}
