/*
 * Runs phone-number sign-up in one of two modes, chosen by the registerType intent extra. Mode 1
 * registers the account, fetches the user info and signs in. Mode 2 only verifies the captcha and
 * password and then moves on to business information entry. The captcha button sends an SMS code
 * of type smsType and then counts down 60 seconds before it can be pressed again. Meanwhile a row
 * of five distinct random avatars animates in, and once that layout animation ends, one random
 * avatar is swapped every 1.5 seconds.
 */
package com.welsavex.client.user.self;

import retrofit2.Call;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welsavex.R;
import com.welsavex.event.LogoutEvent;
import com.welsavex.util.ResponseCallback;
import com.welsavex.util.ToastUtils;
import com.welsavex.util.UserSession;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.WeakHandler;
import com.welsavex.client.common.push.AliasManager;
import com.welsavex.client.common.dialog.LoadingDialog;
import com.welsavex.client.common.FitSystemNoInsetLayout;
import com.welsavex.client.user.business.BusinessInformationActivity;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.AuthenticationService;
import com.welsavex.server.api.CaptchaApi;
import com.welsavex.server.api.UserApi;
import com.welsavex.server.domain.Customer;
import com.welsavex.server.domain.LoginInfo;
import com.welsavex.server.domain.MsgInfo;
import com.welsavex.server.domain.UserInfo;
import com.welsavex.server.domain.VerifyInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements FitSystemNoInsetLayout.OnFitSystemWindowsListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.layout_root)
    FitSystemNoInsetLayout layoutRoot;
    @BindView(R.id.edit_mobile)
    EditText editMobile;
    @BindView(R.id.btn_captcha)
    Button btnCaptcha;
    @BindView(R.id.edit_captcha)
    EditText editCaptcha;
    @BindView(R.id.edit_password)
    EditText editPassword;
    @BindView(R.id.btn_reg)
    Button btnNext;
    @BindView(R.id.iv_user_avatar_1)
    ImageView ivUserAvatar1;
    @BindView(R.id.iv_user_avatar_2)
    ImageView ivUserAvatar2;
    @BindView(R.id.iv_user_avatar_3)
    ImageView ivUserAvatar3;
    @BindView(R.id.iv_user_avatar_4)
    ImageView ivUserAvatar4;
    @BindView(R.id.iv_user_avatar_5)
    ImageView ivUserAvatar5;
    @BindView(R.id.ll_user_avatar)
    LinearLayout llUserAvatar;
    
    /**
     * Created in onCreate; it schedules the repeating avatar swap.
     */
    private WeakHandler handler;
    /**
     * Holds the five avatar views in order. Each view's index is also stored as its tag, so a swap
     * can update the matching slot in selectedAvatars.
     */
    private ImageView[] avatarViews;
    
    private CaptchaApi captchaService = ServiceFactory.create(CaptchaApi.class);
    private UserApi registerService = ServiceFactory.create(UserApi.class);
    private AuthenticationService verifyService = ServiceFactory.create(AuthenticationService.class);
    /**
     * Stays empty until setupAvatars sets it, and remains empty when registerType is neither 1 nor
     * 2.
     */
    private String smsType = "";  //短信验证码类型  1用户注册   9用户注册身份认证
    private int registerType; // 注册类型   1正常注册    2身份认证注册
    /**
     * The resource to show in the next swap, chosen by pickNextAvatar from ids not currently on
     * screen.
     */
    private int nextAvatarResId;
    private int[] avatarResIds = {R.drawable.avatar_user_1, R.drawable.avatar_user_2, R.drawable.avatar_user_3,
            R.drawable.avatar_user_4, R.drawable.avatar_user_5, R.drawable.avatar_user_6, R.drawable.avatar_user_7,
            R.drawable.avatar_user_8, R.drawable.avatar_user_9, R.drawable.avatar_user_10, R.drawable.avatar_user_11,
            R.drawable.avatar_user_12, R.drawable.avatar_user_13, R.drawable.avatar_user_14, R.drawable.avatar_user_15};
    /**
     * Resource ids currently shown; entry i belongs to avatarViews[i]. After fillSelectedAvatars
     * it holds five distinct ids.
     */
    private List<Integer> selectedAvatars = new ArrayList<>();
    private Animation.AnimationListener avatarAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The first swap runs 1500 ms after the entry animation ends, and the runnable reposts
            // itself with the same delay, so swaps repeat every 1.5 s.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final ImageView randomAvatarView = randomAvatarView();
                    // If a flip is still attached to the chosen view, it is cancelled and reset
                    // before the new one starts.
                    if (randomAvatarView.getAnimation() != null) {
                        randomAvatarView.getAnimation().cancel();
                        randomAvatarView.getAnimation().reset();
                    }
                    AnimationSet animationSet = new AnimationSet(true);
                    // Both scales act only on the horizontal axis, about the view's center, for
                    // 300 ms each.
                    ScaleAnimation scaleAnimation1 = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation1.setDuration(300);
                    ScaleAnimation scaleAnimation2 = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation2.setDuration(300);
                    animationSet.addAnimation(scaleAnimation1);
                    animationSet.addAnimation(scaleAnimation2);
                    randomAvatarView.startAnimation(animationSet);

                    // Chooses an id not currently displayed. With 15 ids and 5 on screen, there
                    // are ten candidates.
                    pickNextAvatar();
                    randomAvatarView.setImageResource(nextAvatarResId);

                    // Keeping the list in step with the screen is what lets pickNextAvatar avoid
                    // showing a duplicate.
                    selectedAvatars.set((Integer) randomAvatarView.getTag(), nextAvatarResId);
                    handler.postDelayed(this, 1500);
                }
            }, 1500);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_register);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setBackEnabled(true);

        // handler and avatarViews must exist before initData, because setupAvatars indexes
        // avatarViews and the animation listener uses handler.
        handler = new WeakHandler<>(this);
        avatarViews = new ImageView[]{ivUserAvatar1, ivUserAvatar2, ivUserAvatar3, ivUserAvatar4, ivUserAvatar5};
        nextAvatarResId = avatarResIds[0];
        initData();
    }
    
    private void initData(){
        // A missing extra yields -1, which matches neither mode.
        registerType = getIntent().getIntExtra("registerType",-1);
        fillSelectedAvatars();
        setupAvatars();
    }

    private void fillSelectedAvatars() {
        // Draws until there are five distinct ids, one for each avatar view.
        while (selectedAvatars.size() < 5) {
            pickRandomAvatar();
        }
    }

    /**
     * Retries recursively on a duplicate. With 15 ids and at most 4 already taken, each draw
     * succeeds with probability of at least 11/15.
     */
    private void pickRandomAvatar() {
        Random random = new Random();
        int avatarIndex = random.nextInt(avatarResIds.length);
        if (selectedAvatars.contains(avatarResIds[avatarIndex])) {
            pickRandomAvatar();
        } else {
            selectedAvatars.add(avatarResIds[avatarIndex]);
        }
    }

    private ImageView randomAvatarView() {
        Random random = new Random();
        int viewIndex = random.nextInt(avatarViews.length);
        return avatarViews[viewIndex];
    }

    private void pickNextAvatar() {
        Random random = new Random();
        int avatarIndex;
        // Redraws until the id is not one already on screen.
        do {
            avatarIndex = random.nextInt(avatarResIds.length);
        } while (selectedAvatars.contains(avatarResIds[avatarIndex]));
        nextAvatarResId = avatarResIds[avatarIndex];
    }

    @OnClick({R.id.btn_captcha, R.id.btn_reg})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_captcha: //获取验证码
                // Only the length is checked; the digits themselves are not validated here.
                if (editMobile.length() < 11) {
                    ToastUtils.show("请输入11位手机号");
                } else {
                    MsgInfo msg = new MsgInfo();
                    msg.setMobile(editMobile.getText().toString());
                    msg.setType(smsType);
                    // The button is disabled at once so repeated taps cannot send more requests
                    // while one is pending.
                    btnCaptcha.setText("正在发送...");
                    btnCaptcha.setEnabled(false);
                    captchaService.sendCaptcha(msg).enqueue(new ResponseCallback<Void>() {
                        @Override
                        public void onResult(boolean success, ServerResponse<Void> response) {
                            if (success) {
                                btnCaptcha.setText("已发送（60）");
                                // The remaining seconds live in the button's tag, and the runnable
                                // decrements them once per second. It shows 59 after one second;
                                // when 1 drops to 0, it restores the label, clears the tag and
                                // re-enables the button, about 60 s after sending.
                                btnCaptcha.setTag(60);
                                btnCaptcha.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        int remainSeconds = (int) btnCaptcha.getTag();
                                        remainSeconds--;
                                        if (remainSeconds > 0) {
                                            btnCaptcha.setText("已发送（" + remainSeconds + "）");
                                            btnCaptcha.setTag(remainSeconds);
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
                                // On rejection the button is restored right away so the user can
                                // try again.
                                ToastUtils.show(response.getMessage());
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
            case R.id.btn_reg: //注册
                // Checks run in order and only the first failure is shown. Only minimum lengths
                // are checked here.
                if (editMobile.length() < 11) {
                    ToastUtils.show("请输入11位手机号");
                } else if (editCaptcha.length() < 6) {
                    ToastUtils.show("请输入6位验证码");
                } else if (editPassword.length() < 6) {
                    ToastUtils.show("请输入6-16位登录密码");
                } else {
                    Customer customer = new Customer();
                    customer.setMobile(editMobile.getText().toString());
                    customer.setCaptcha(editCaptcha.getText().toString());
                    customer.setPassword(editPassword.getText().toString());
                    //正常注册
                    if(1 == registerType){
                        final LoadingDialog loadingDialog = LoadingDialog.show(this, "提示", "注册中，请稍候...");
                        register(customer,loadingDialog);
                    //身份认证注册
                    }else if (2 == registerType){
                        final LoadingDialog loadingDialog = LoadingDialog.show(this, "提示", "验证中，请稍候...");
                        verifyCode(customer,loadingDialog);
                    }
                }
                break;
        }
    }

    //验证码和密码
    private void verifyCode(Customer customer,final LoadingDialog loadingDialog){
        // The loading dialog is dismissed in both outcomes, whether the server answers or the call
        // fails.
        verifyService.verify(customer).enqueue(new ResponseCallback<VerifyInfo>() {
            @Override
            public void onResult(boolean success, ServerResponse<VerifyInfo> response) {
                if(success){
                    Intent intent = new Intent(RegisterActivity.this,BusinessInformationActivity.class);
                    // The server's VerifyInfo goes to the next screen, and finish removes this
                    // screen from the back stack.
                    intent.putExtra("verify_info",response.getData());
                    startActivity(intent);
                    finish();
                }else{
                    ToastUtils.show(response.getMessage());
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ServerResponse<VerifyInfo>> call, Throwable t) {
                super.onFailure(call, t);
                loadingDialog.dismiss();
            }
        });
    }

    private void register(Customer customer, final LoadingDialog loadingDialog) {
        // On success the dialog stays open and is handed to login, which dismisses it; here it is
        // dismissed only on failure.
        registerService.register(customer).enqueue(new ResponseCallback<LoginInfo>() {
            @Override
            public void onResult(boolean success, ServerResponse<LoginInfo> response) {
                if (success) {
                    login(loadingDialog, response.getData());
                } else {
                    ToastUtils.show(response.getMessage());
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ServerResponse<LoginInfo>> call, Throwable t) {
                super.onFailure(call, t);
                loadingDialog.dismiss();
            }
        });
    }

    private void login(final LoadingDialog loadingDialog, final LoginInfo loginInfo) {
        // Uses the token just returned by registration to fetch the new user's info.
        registerService.getUserInfo(loginInfo.getToken()).enqueue(new ResponseCallback<UserInfo>() {
            @Override
            public void onResult(boolean success, ServerResponse<UserInfo> response) {
                if (success) {
                    UserInfo userInfo = response.getData();
                    // Both saves must succeed; && short-circuits, so the user info is not saved if
                    // saving the token fails.
                    if (UserSession.saveToken(loginInfo.getToken()) && UserSession.saveUserInfo(userInfo)) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new LogoutEvent(userInfo));
                        AliasManager.getInstance().setAlias(response.getData().getId());
                        LoginActivity.loginChat(userInfo.getUser().getId());
                        gotoCompleteInfo();
                        finish();
                    } else {
                        // The account already exists at this point, so the user is still told
                        // registration succeeded. The profile completion screen and the session
                        // setup are skipped.
                        finishRegister();
                    }
                } else {
                    finishRegister();
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ServerResponse<UserInfo>> call, Throwable t) {
                loadingDialog.dismiss();
                finishRegister();
            }
        });
    }

    private void gotoCompleteInfo() {
        ToastUtils.show("注册成功");
        Intent intent = new Intent(RegisterActivity.this, UserCompleteInfoActivity.class);
        startActivity(intent);
    }

    private void finishRegister() {
        ToastUtils.show("注册成功");
        finish();
    }

    @Override
    public void onFitSystemWindows(Rect insets) {
        // Only the top, left and right insets are applied, which pushes the toolbar below the
        // status bar; the bottom padding stays 0.
        toolbar.setPadding(insets.left, insets.top, insets.right, 0);
    }

    private void setupAvatars() {
        layoutRoot.setOnFitSystemWindowsListener(this);
        // selectedAvatars has five entries here, matching the five views. Each view's index is
        // stored as its tag for later swaps.
        for (int i = 0; i < selectedAvatars.size(); i++) {
            ImageView ivAvatar = avatarViews[i];
            ivAvatar.setImageResource(selectedAvatars.get(i));
            ivAvatar.setTag(i);
        }

        // Requires llUserAvatar's layout animation to be an AnimationSet with at least three
        // children; otherwise this throws ClassCastException or IndexOutOfBoundsException.
        AnimationSet animationSet = (AnimationSet) llUserAvatar.getLayoutAnimation().getAnimation();
        animationSet.getAnimations().get(1).setFillEnabled(true);
        animationSet.getAnimations().get(2).setFillEnabled(true);
        animationSet.setFillBefore(false);
        // The listener's onAnimationEnd starts the swap loop, so swaps begin only after the entry
        // animation.
        llUserAvatar.setLayoutAnimationListener(avatarAnimationListener);

        // The SMS type and the button label are set together from the same registerType.
        if(2 == registerType){  //身份认证注册  9
            smsType = "9";
            btnNext.setText("下一步");
        }else if(1 == registerType){  //正常注册  1
            smsType = "1";
            btnNext.setText("注册");
        }
    }

}
