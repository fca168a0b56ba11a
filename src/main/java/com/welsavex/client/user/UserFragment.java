/*
 * Shows the signed-in user's profile screen and routes taps to the pages reachable from it. Each
 * time the screen starts, it draws the locally stored user info at once. If the user is logged in,
 * it then asks the server for fresh data, stores it and posts an update event. This fragment
 * subscribes to that event and redraws, so local storage is the single source the views are drawn
 * from. Most entries check login first; help center and about us open without it.
 */
package com.welsavex.client.user;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.welsavex.R;
import com.welsavex.client.activity.SettingActivity;
import com.welsavex.client.activity.WebActivity;
import com.welsavex.client.common.BaseFragment;
import com.welsavex.client.common.FitSystemNoInsetLayout;
import com.welsavex.client.main.ToolbarFragment;
import com.welsavex.event.UserInfoUpdateEvent;
import com.welsavex.glide.GlideUtils;
import com.welsavex.glide.OssImage;
import com.welsavex.server.ApiUtils;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.api.CustomerApi;
import com.welsavex.server.domain.Customer;
import com.welsavex.server.domain.UserInfo;
import com.welsavex.util.MyCallback;
import com.welsavex.util.ObjectUtils;
import com.welsavex.util.UserUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * Acts as its host's toolbar provider and receives window insets from its root layout so the
 * toolbar can sit under the status bar.
 */
public class UserFragment extends BaseFragment implements ToolbarFragment, FitSystemNoInsetLayout.OnFitSystemWindowsListener {
    @BindView(R.id.layout_root)
    FitSystemNoInsetLayout layoutRoot;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.image_avatar)
    ImageView imageAvatar;
    @BindView(R.id.text_name)
    TextView textName;
    @BindView(R.id.text_school)
    TextView textSchool;
    @BindView(R.id.layout_info)
    LinearLayout layoutInfo;
    @BindView(R.id.text_focus)
    TextView textFocus;
    @BindView(R.id.text_fans)
    TextView textFans;
    @BindView(R.id.text_sign)
    TextView textSign;
    @BindView(R.id.btn_act_record)
    Button btnActRecord;
    @BindView(R.id.btn_my_publish)
    Button btnMyPublish;
    @BindView(R.id.btn_my_favorite)
    Button btnMyFavorite;
    @BindView(R.id.btn_my_like)
    Button btnMyLike;
    @BindView(R.id.btn_invite)
    Button btnInvite;
    @BindView(R.id.btn_help_center)
    Button btnHelpCenter;
    @BindView(R.id.btn_about_us)
    Button btnAboutUs;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the framework never calls onCreateOptionsMenu, so the message and
        // settings entries would not appear.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_center, container, false);
        // Binding must happen before any bound field is touched, including the toolbar on the next
        // line.
        ButterKnife.bind(this, view);
        // mutate() gives this toolbar its own background state, so setting alpha to 0 makes only
        // this toolbar transparent and leaves any other view sharing that drawable unchanged.
        toolbar.getBackground().mutate().setAlpha(0);
        toolbar.setTitle("");
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.user_center, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the two known items as handled; any other id goes to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.menu_message_center: {
                Intent intent = new Intent(getContext(), MessageCenterActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.menu_settings: {
                Intent intent = new Intent(getContext(), SettingActivity.class);
                startActivity(intent);
            }
            break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration is paired with unregistering in onDestroyView, so events only arrive while
        // the bound views exist for setUserInfo to write to.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Draws whatever is stored right away, so the screen is filled before the network request
        // below returns.
        setUserInfo();

        if (UserUtils.hasLogin()) {
            ApiUtils.get(CustomerApi.class)
                    .userCenter(UserUtils.getAccessToken())
                    .enqueue(new MyCallback<UserInfo>() {
                        @Override
                        public void onResponse(boolean success, ServerResponse<UserInfo> response) {
                            // Only a successful response replaces the stored info. The view is not
                            // updated here directly; the posted event reaches
                            // onUserInfoUpdateEvent, which calls setUserInfo and reads back the
                            // value just stored.
                            if (success) {
                                UserUtils.setUserInfo(response.getData());
                                EventBus.getDefault().post(new UserInfoUpdateEvent(response.getData()));
                            }
                        }

                        // Failures are ignored, so the screen keeps showing the stored info from
                        // the earlier setUserInfo call.
                        @Override
                        public void onFailure(Call<ServerResponse<UserInfo>> call, Throwable t) {

                        }
                    });
        }
    }

    /**
     * Reads only from UserUtils, so it shows whatever was last stored. A null value means logged
     * out: a default avatar, a placeholder name, and the info row hidden.
     */
    private void setUserInfo() {
        UserInfo userInfo = UserUtils.getUserInfo();
        if (userInfo == null) {
            imageAvatar.setImageResource(R.drawable.default_avatar);
            textName.setText("未登录");
            layoutInfo.setVisibility(View.GONE);
        } else {
            Customer customer = userInfo.getCustomer();
            // Loads the avatar from OssImage, center-cropped and then made circular, and shows the
            // default avatar until the load finishes.
            Glide.with(this)
                    .load(new OssImage(customer.getHeadImgAbs(), true, true))
                    .placeholder(R.drawable.default_avatar)
                    .bitmapTransform(GlideUtils.getCenterCrop(), GlideUtils.getCircleTransformation())
                    .into(imageAvatar);
            textName.setText(customer.getNickName());
            // A fallback label is passed for users without a university name.
            textSchool.setText(ObjectUtils.toString(customer.getUniversityName(), "未选择学校信息"));
            // The count is placed inside fixed text; for example, a concern count of 12 gives
            // "关注12人".
            textFocus.setText("关注" + customer.getConcernCount() + "人");
            textFans.setText("粉丝" + customer.getFansCount() + "人");
            textSign.setText(customer.getSignature());
            // Shows the row again in case an earlier logged-out draw hid it.
            layoutInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any UserInfoUpdateEvent posted anywhere, including by onStart, triggers a full redraw from
     * stored info. The event's own payload is not used.
     */
    @Subscribe
    public void onUserInfoUpdateEvent(UserInfoUpdateEvent event) {
        setUserInfo();
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * One handler for all bound views; the view id chooses the target screen.
     */
    @OnClick({R.id.image_avatar, R.id.text_name, R.id.text_school, R.id.text_focus, R.id.text_fans,
            R.id.btn_act_record, R.id.btn_my_publish, R.id.btn_my_favorite, R.id.btn_my_like,
            R.id.btn_invite, R.id.btn_help_center, R.id.btn_about_us,
    })
    public void onClick(View view) {
        switch (view.getId()) {
            // Profile taps skip the checkLogin gate and go straight to login when the user is
            // logged out.
            case R.id.image_avatar:
            case R.id.text_name:
            case R.id.text_school:
                if (UserUtils.hasLogin()) {
                    Intent intent = new Intent(getContext(), UserInfoActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            // The entries from here on open their screen only when UserUtils.checkLogin returns
            // true for the current context.
            case R.id.text_focus:
                if (UserUtils.checkLogin(getContext())) {
                    Intent intent = new Intent(getContext(), MyFocusActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.text_fans:
                if (UserUtils.checkLogin(getContext())) {
                    Intent intent = new Intent(getContext(), MyFansActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.btn_act_record:
                if (UserUtils.checkLogin(getContext())) {
                    Intent intent = new Intent(getContext(), ActRecordActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.btn_my_publish: {
                if (UserUtils.checkLogin(getContext())) {
                    Intent intent = new Intent(getContext(), MyPublishActivity.class);
                    startActivity(intent);
                }
            }
            break;
            case R.id.btn_my_favorite: {
                if (UserUtils.checkLogin(getContext())) {
                    Intent intent = new Intent(getContext(), MyFavoriteActivity.class);
                    startActivity(intent);
                }
            }
            break;
            case R.id.btn_my_like: {
                if (UserUtils.checkLogin(getContext())) {
                    Intent intent = new Intent(getContext(), MyLikeActivity.class);
                    startActivity(intent);
                }
            }
            break;
            case R.id.btn_invite: {
                if (UserUtils.checkLogin(getContext())) {
                    // The stored customer's id and QR code URL become query parameters on an
                    // invite page under the web base URL. appendPath adds "invite-friends.html" as
                    // a new path segment, and appendQueryParameter encodes each value, so a
                    // URL-valued qrcodeUrl stays one parameter.
                    Customer customer = UserUtils.getCustomer();
                    String inviteUrl = Uri.parse(ApiUtils.getWebUrl()).buildUpon()
                            .appendPath("invite-friends.html")
                            .appendQueryParameter("customerId", customer.getCustomerId())
                            .appendQueryParameter("qrcodeUrl", customer.getInviteQRCodeUrl())
                            .toString();

                    Intent intent = new Intent(getContext(), WebActivity.class);
                    // WebActivity receives the page title under the plain key "title" and the URL
                    // under its EXTRA_WEB_URL constant.
                    intent.putExtra("title", "邀请好友");
                    intent.putExtra(WebActivity.EXTRA_WEB_URL, inviteUrl);
                    startActivity(intent);
                }
            }
            break;
            // Help center and about us need no login.
            case R.id.btn_help_center: {
                Intent intent = new Intent(getContext(), HelpCenterActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.btn_about_us: {
                Intent intent = new Intent(getContext(), AboutUsActivity.class);
                startActivity(intent);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onFitSystemWindows(Rect insets) {
        // Only the top and side insets become padding, so the transparent toolbar background can
        // extend under the status bar while its content sits below it. The bottom stays 0 because
        // the toolbar sits at the top.
        toolbar.setPadding(insets.left, insets.top, insets.right, 0);
    }
}
