/*
 * Shows the detail screen for one activity. It first draws the ActInfo passed in the launching
 * intent, then replaces it with the server's detail response and draws it again. Each render
 * through setActInfo also posts an ActInfoUpdateEvent on the default EventBus, which is how the
 * pager's tab fragments receive the refreshed object. The follow, join and favourite actions send
 * Retrofit calls and disable their control until the callback re-enables it, rolling back local
 * state where needed. Scrolling fades the toolbar background in as the cover image leaves the
 * screen.
 */
package com.welsavex.client.act;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.welsavex.R;
import com.welsavex.client.comment.CommentDialogFragment;
import com.welsavex.client.comment.CommentListFragment;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.BaseFragment;
import com.welsavex.client.common.FitSystemNoInsetLayout;
import com.welsavex.event.ActInfoUpdateEvent;
import com.welsavex.glide.GlideUtils;
import com.welsavex.glide.OssImage;
import com.welsavex.server.ApiUtils;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.api.ActApi;
import com.welsavex.server.api.MyConcernApi;
import com.welsavex.server.domain.ActInfo;
import com.welsavex.server.domain.ActivityCollect;
import com.welsavex.server.domain.ActivityJoinStatus;
import com.welsavex.server.domain.CommentType;
import com.welsavex.server.domain.Customer;
import com.welsavex.server.domain.InputFieldsSubmit;
import com.welsavex.server.domain.OrderApply;
import com.welsavex.util.MyCallback;
import com.welsavex.util.ObjectUtils;
import com.welsavex.util.ToastUtils;
import com.welsavex.util.UserUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class ActDetailActivity extends BaseActivity implements
        NestedScrollView.OnScrollChangeListener, View.OnClickListener {

    /**
     * Key for the serialized ActInfo, used both as the intent extra here and as the argument key
     * in the tab fragments.
     */
    public static final String EXTRA_ACT_INFO = "actInfo";

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.layout_root)
    FitSystemNoInsetLayout container;
    @BindView(R.id.content_container)
    NestedScrollView contentContainer;

    @BindView(R.id.image_cover)
    ImageView imageCover;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_time)
    TextView textTime;
    @BindView(R.id.btn_focus)
    ToggleButton btnFocus;
    @BindView(R.id.text_page_view)
    TextView textPageView;
    @BindView(R.id.text_share_count)
    TextView textShareCount;

    @BindView(R.id.publisher_avatar)
    ImageView publisherAvatar;
    @BindView(R.id.publisher_name)
    TextView publisherName;
    @BindView(R.id.publisher_desc)
    TextView publisherDesc;

    @BindView(R.id.btn_comment)
    Button btnComment;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.btn_join)
    Button btnJoin;

    /**
     * Created once and then reused on later clicks; after recreation it is recovered by its tag in
     * onCreate, so the instance the fragment manager restored is used instead of a second copy.
     */
    private CommentDialogFragment commentDialogFragment;

    /**
     * Shows month, day, hour and minute with no year, e.g. a publish time of 7 March 18:30 reads
     * 03-07 18:30.
     */
    private DateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    private ActInfo actInfo;

    private ActApi actApi = ApiUtils.get(ActApi.class);
    private MyConcernApi myConcernApi = ApiUtils.get(MyConcernApi.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_detail);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // Null on a fresh start; the comment button then creates the dialog lazily.
        commentDialogFragment = (CommentDialogFragment) getSupportFragmentManager().findFragmentByTag("commentDialog");
        initView();

        // The intent's object is drawn right away so the screen isn't blank while getDetail runs;
        // it must be non-null, because getDetail reads its id.
        actInfo = (ActInfo) getIntent().getSerializableExtra(EXTRA_ACT_INFO);
        setActInfo(actInfo);
        getDetail();
    }

    private void getDetail() {
        // On success the field is replaced wholesale rather than merged, so local edits such as a
        // bumped share count are overwritten by the server's values.
        actApi.detail(actInfo.getId(), true).enqueue(new MyCallback<ActInfo>() {
            @Override
            public void onResponse(boolean success, ServerResponse<ActInfo> response) {
                if (success) {
                    actInfo = response.getData();
                    setActInfo(actInfo);
                } else {
                    ToastUtils.showToast(response.getMessage());
                }
            }
        });
    }

    @OnClick({R.id.btn_focus, R.id.btn_comment, R.id.btn_join, 2131624070})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_focus:
                // A ToggleButton has already flipped by the time its click listener runs, so
                // checked is the state the user asked for: true sends follow, false sends
                // unfollow.
                final boolean checked = btnFocus.isChecked();
                // Blocks further taps until a callback finishes, so two follow and unfollow
                // requests can't overlap.
                btnFocus.setClickable(false);
                Map<String, Object> request = new HashMap<>();
                request.put("concernUserId", actInfo.getCustomerId());
                Call<ServerResponse<Void>> call;
                if (checked) {
                    call = myConcernApi.addMyConcern(request);
                } else {
                    call = myConcernApi.cancelMyConcern(request);
                }
                call.enqueue(new MyCallback<Void>() {
                    @Override
                    public void onResponse(boolean success, ServerResponse<Void> response) {
                        if (success) {
                            ToastUtils.showToast(checked ? "关注成功" : "已取消关注");
                        } else {
                            ToastUtils.showToast(response.getMessage());
                            // Undoes the flip the click already made, since the server did not
                            // apply it; the network-failure path below does the same.
                            btnFocus.toggle();
                        }
                        btnFocus.setClickable(true);
                    }

                    @Override
                    public void onFailure(Call<ServerResponse<Void>> call, Throwable t) {
                        super.onFailure(call, t);
                        btnFocus.toggle();
                        btnFocus.setClickable(true);
                    }
                });
                break;
            case R.id.btn_comment:
                // The dialog is shown under the same tag that onCreate searches for, which is what
                // lets a restored dialog be found again.
                if (commentDialogFragment == null)
                    commentDialogFragment = CommentDialogFragment.newInstance(CommentType.activity,
                            actInfo.getId(), actInfo.getCustomerId());
                commentDialogFragment.show(getSupportFragmentManager(), "commentDialog");
                break;
            case R.id.btn_join:
                final ActivityJoinStatus joinStatus = actInfo.getActivityJoinStatus();
                // Code 0 means joinable. The request uses the first cost entry's ticket, and the
                // logged-in customer's nickname and login name as name and mobile. Code 6 is the
                // state set after a successful join and only opens a notes dialog. Other codes do
                // nothing, and setActInfo keeps the button disabled for them.
                if (joinStatus.getCode() == 0) {
                    InputFieldsSubmit inputFieldsSubmit = new InputFieldsSubmit();
                    inputFieldsSubmit.setActivityId(actInfo.getId());
                    inputFieldsSubmit.setTicketId(actInfo.getActivityCostList().get(0).getTicketId());
                    OrderApply orderApply = new OrderApply();
                    orderApply.setName(UserUtils.getCustomer().getNickName());
                    orderApply.setMobile(UserUtils.getCustomer().getLoginName());
                    inputFieldsSubmit.setOrderApply(orderApply);

                    // The label is kept so it can be restored on failure; on success the new label
                    // comes from the updated join status instead.
                    final CharSequence oldText = btnJoin.getText();
                    btnJoin.setText("报名中...");
                    btnJoin.setClickable(false);
                    actApi.inputFieldsSubmit(inputFieldsSubmit).enqueue(new MyCallback<Void>() {
                        @Override
                        public void onResponse(boolean success, ServerResponse<Void> response) {
                            if (success) {
                                ToastUtils.showToast("亲，您已加入活动，跟小伙伴儿一直玩的开心呦！");
                                // Marks the local copy as joined (code 6) and re-renders. This
                                // relabels the button, keeps it enabled so the next tap opens the
                                // notes dialog, and broadcasts the change to the tabs.
                                ActivityJoinStatus joinStatus = actInfo.getActivityJoinStatus();
                                if (joinStatus != null) {
                                    joinStatus.setCode(6);
                                    joinStatus.setText("友请提示");
                                    actInfo.setActivityJoinStatus(joinStatus);
                                    setActInfo(actInfo);
                                }
                            } else {
                                ToastUtils.showToast(response.getMessage());
                                btnJoin.setText(oldText);
                            }
                            btnJoin.setClickable(true);
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<Void>> call, Throwable t) {
                            super.onFailure(call, t);
                            btnJoin.setText(oldText);
                            btnJoin.setClickable(true);
                        }
                    });
                } else if (joinStatus.getCode() == 6) {
                    new AlertDialog.Builder(this)
                            .setTitle("注意事项")
                            .setMessage("1.亲，活动开始前加入活动相关群组和小伙伴联系哦\n" +
                                    "2.记得按时参加活动，不要庭任何一个撩妹（撩汉）的机会呢\n" +
                                    "3.记得在讨论区上传靓照哦，嗯，一定会有人保存的，嘿嘿")
                            .setPositiveButton("我知道了", null)
                            .show();
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.act_detail, menu);
        MenuItem menuLike = menu.findItem(R.id.menu_like);
        // The favourite state is only known after a server check, so the item is filled in
        // asynchronously after the menu is built.
        updateLikeStatus(menuLike);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.menu_support: {
                // show() comes before findViewById because the dialog's custom view is only
                // inflated once it is shown.
                final AlertDialog dialog = new AlertDialog.Builder(this)
                        .setTitle("活动赞助")
                        .setView(R.layout.act_detail_dlg_support)
                        .show();
                Button btnContact = (Button) dialog.findViewById(R.id.btn_contact);
                btnContact.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The publisher's login name is dialed as a phone number; join sends the
                        // same kind of value as mobile.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(
                                "tel:" + actInfo.getCreateUser().getLoginName()));
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
            }
            break;
            case R.id.menu_like: {
                // Disabled until a callback returns, so parallel requests can't flip the state
                // twice.
                item.setEnabled(false);
                // Unlike the follow toggle, a menu item isn't auto-toggled, so checked still holds
                // the current state: true sends cancel, false sends collect, and the item flips
                // only after success.
                final boolean favorite = item.isChecked();
                ActivityCollect request = new ActivityCollect();
                request.setActivityId(actInfo.getId());
                Call<ServerResponse<Void>> call = favorite
                        ? actApi.cancelActivityCollect(request) : actApi.collectActivity(request);
                call.enqueue(new MyCallback<Void>() {
                    @Override
                    public void onResponse(boolean success, ServerResponse<Void> response) {
                        if (success) {
                            ToastUtils.showToast(favorite ? "已取消收藏" : "收藏成功");
                            item.setChecked(!favorite);
                            item.setIcon(item.isChecked() ? R.drawable.ic_heart_full : R.drawable.ic_heart_empty);
                        } else {
                            ToastUtils.showToast(response.getMessage());
                        }

                        item.setEnabled(true);
                    }

                    @Override
                    public void onFailure(Call<ServerResponse<Void>> call, Throwable t) {
                        super.onFailure(call, t);
                        item.setEnabled(true);
                    }
                });
            }
            break;
            case R.id.menu_share:
                OnekeyShare oks = new OnekeyShare();
                oks.disableSSOWhenAuthorize();
                oks.setSilent(true);
                oks.setTitle(actInfo.getTitle());
                oks.setText(actInfo.getAddress());
                oks.setImageUrl("http://img.example/logo_v2.png");

                // The same page URL serves as both the title link and the shared link.
                String activityUrl = ApiUtils.getWebUrl() + "activity-detail.html?id=" + actInfo.getId();
                oks.setTitleUrl(activityUrl);
                oks.setUrl(activityUrl);

                oks.show(this);

                // Reported to the server as soon as the share sheet opens, whether or not the user
                // completes a share.
                actApi.shareActivity(actInfo.getId()).enqueue(new MyCallback<Void>() {
                    @Override
                    public void onResponse(boolean success, ServerResponse<Void> response) {
                        if (success) {
                            actInfo.setShares(ObjectUtils.ifNull(actInfo.getShares(), 0) + 1);
                            // The label is parsed back from its own text, which setActInfo always
                            // fills with digits; e.g. 12 becomes 13, matching the model bump on
                            // the line above.
                            int count = Integer.parseInt(textShareCount.getText().toString());
                            textShareCount.setText(String.valueOf(count + 1));
                        }
                    }
                });
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    // Fades the toolbar background in while the cover image scrolls out of view
    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // offset is how far the content can scroll before the cover's bottom meets the toolbar's
        // bottom. Example: a 600px cover and a 150px toolbar give 450; at scrollY 225 the alpha is
        // 255*225/450 = 127, and from 450 on it is 255.
        int offset = imageCover.getHeight() - toolbar.getHeight();
        // Updates only while the new or the previous position is inside the fade range, so a fling
        // past offset still sets full opacity once and later scrolling further down skips the
        // work.
        if (scrollY <= offset || oldScrollY <= offset) {
            // The multiplication comes before the division so integer division doesn't truncate
            // every value below offset to 0.
            toolbar.getBackground().mutate().setAlpha(scrollY < offset ? 255 * scrollY / offset : 255);
        }
    }

    private void initView() {
        container.setOnFitSystemWindowsListener(new FitSystemNoInsetLayout.OnFitSystemWindowsListener() {
            @Override
            public void onFitSystemWindows(Rect insets) {
                // Pads the toolbar by the reported left, top and right insets, leaving the bottom
                // at zero, so its contents clear the system bars while the cover draws underneath.
                toolbar.setPadding(insets.left, insets.top, insets.right, 0);
            }
        });
        // Starts fully transparent. mutate() gives this toolbar its own drawable state, so the
        // alpha changes don't affect other views sharing the same background resource.
        toolbar.getBackground().mutate().setAlpha(0);

        // Deferred until after layout, when heights are real: the scroll fade needs the cover and
        // toolbar heights, and the pager is sized to exactly the space under the toolbar and tab
        // strip, e.g. 1800 - 150 - 120 = 1530px.
        imageCover.post(new Runnable() {
            @Override
            public void run() {
                contentContainer.setOnScrollChangeListener(ActDetailActivity.this);
                ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
                layoutParams.height = contentContainer.getHeight()
                        - toolbar.getHeight() - tabLayout.getHeight();
                viewPager.requestLayout();
            }
        });

        // With three pages, a limit of 2 keeps every tab's view alive, so switching tabs never
        // destroys one.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new TabAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Renders only the fields that are present; null fields leave the current view untouched. That
     * lets both the partial intent object and the full detail response pass through here. It ends
     * by broadcasting the object to subscribed fragments.
     */
    private void setActInfo(ActInfo actInfo) {
        if (actInfo == null)
            return;
        if (actInfo.getPictureUrlAbs() != null) {
            Glide.with(this)
                    .load(new OssImage(actInfo.getPictureUrlAbs(), true, true))
                    .placeholder(R.drawable.placeholder)
                    .centerCrop()
                    .into(imageCover);
        }
        if (actInfo.getTitle() != null) {
            textTitle.setText(actInfo.getTitle());
        }
        if (actInfo.getPublishTime() != null) {
            textTime.setText(dateFormat.format(actInfo.getPublishTime()));
        }
        if (actInfo.getConcern() != null) {
            btnFocus.setChecked(actInfo.getConcern());
            // The follow button becomes usable only once the follow state is known; likewise the
            // comment button waits for a publisher below.
            btnFocus.setEnabled(true);
        }
        textPageView.setText(actInfo.getViews() == null ? "0" : actInfo.getViews().toString());
        textShareCount.setText(actInfo.getShares() == null ? "0" : actInfo.getShares().toString());

        Customer publisher = actInfo.getCreateUser();
        if (publisher != null) {
            Glide.with(this)
                    .load(new OssImage(publisher.getHeadImgAbs(), true, true))
                    .placeholder(R.drawable.default_avatar)
                    .bitmapTransform(GlideUtils.getCenterCrop(), GlideUtils.getCircleTransformation())
                    .into(publisherAvatar);
            publisherName.setText(publisher.getNickName());
            publisherDesc.setText("活动" + publisher.getActivityCount() + "场  粉丝"
                    + publisher.getFansCount() + "人");
            btnComment.setEnabled(true);
        }

        if (actInfo.getActivityJoinStatus() != null) {
            ActivityJoinStatus joinStatus = actInfo.getActivityJoinStatus();
            btnJoin.setText(joinStatus.getText());
            // Only code 0 (joinable) and code 6 (joined) leave the button clickable; the label is
            // whatever text the server sent.
            btnJoin.setEnabled(joinStatus.getCode() == 0 || joinStatus.getCode() == 6);
        }

        // Posted on every render, including the first one from the intent, so subscribers always
        // receive the latest object.
        EventBus.getDefault().post(new ActInfoUpdateEvent(actInfo));
    }

    private void updateLikeStatus(final MenuItem menuLike) {
        // Hidden for guests. For a logged-in user the item is only enabled after the check
        // succeeds; on failure it is left as inflated.
        if (UserUtils.hasLogin()) {
            actApi.getActivityCollectExist(actInfo.getId()).enqueue(new MyCallback<Map<String, Object>>() {
                @Override
                public void onResponse(boolean success, ServerResponse<Map<String, Object>> response) {
                    if (success) {
                        // isExist is cast straight to Boolean. It becomes the checked state, which
                        // selects the filled or empty heart.
                        menuLike.setChecked((Boolean) response.getData().get("isExist"));
                        menuLike.setIcon(menuLike.isChecked() ? R.drawable.ic_heart_full : R.drawable.ic_heart_empty);
                        menuLike.setEnabled(true);
                    } else {
                        ToastUtils.showToast(response.getMessage());
                    }
                }
            });
        } else {
            menuLike.setVisible(false);
        }
    }

    /**
     * Three fixed tabs: info, details and discussion. Each page gets the actInfo current at the
     * moment it is first created, so a page that must follow later changes has to listen for
     * ActInfoUpdateEvent.
     */
    private class TabAdapter extends FragmentPagerAdapter {

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside 0..2 yield null; getCount keeps the pager from asking for them.
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = ActDetailInfoFragment.newInstance(actInfo);
                    break;
                case 1:
                    fragment = ActDetailContentFragment.newInstance(actInfo);
                    break;
                case 2:
                    fragment = CommentListFragment.newInstance(CommentType.activity, actInfo.getId(), actInfo.getCustomerId());
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            switch (position) {
                case 0:
                    title = "信息";
                    break;
                case 1:
                    title = "详情";
                    break;
                case 2:
                    title = "讨论";
                    break;
            }
            return title;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }
}
