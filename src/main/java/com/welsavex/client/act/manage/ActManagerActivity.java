/*
 * Management screen for one activity. The activity comes from the act_info extra or, failing that,
 * is fetched by act_id; once known, updateOwnerViews shows creator or attendee actions and bindAct
 * fills in the cover, title, comment count and sign-up count. The shared actInfo field feeds every
 * click target, each of which checks it for null except edit. The share action opens a share
 * dialog, reports the share to the server and bumps the local share count. onDestroy cancels a
 * pending fetch and releases the bindings.
 */
package com.welsavex.client.act.manage;

import retrofit2.Call;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.sharesdk.framework.Platform;

import com.welsavex.R;
import com.welsavex.util.ResponseCallback;
import com.welsavex.util.StringUtils;
import com.welsavex.util.ToastUtils;
import com.welsavex.util.UserSession;
import com.welsavex.client.act.ActDetailActivity;
import com.welsavex.client.act.ActPublishActivity;
import com.welsavex.client.common.ActGroupChatTask;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.share.ShareDialogFragment;
import com.welsavex.glide.AvatarModel;
import com.welsavex.glide.ImageLoader;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.ActApi;
import com.welsavex.server.domain.ActInfo;
import com.welsavex.server.domain.ActivityCost;

import java.util.HashMap;

public class ActManagerActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.iv_act_img)
    ImageView ivActImg;

    @BindView(R.id.tv_act_title)
    TextView tvActTitle;

    @BindView(R.id.tv_act_comment_num)
    TextView tvActCommentNum;

    @BindView(R.id.tv_sign_up_num)
    TextView tvSignUpNum;

    @BindView(R.id.ll_edit_act)
    LinearLayout llEditAct;

    @BindView(R.id.ll_admission_qr_code)
    LinearLayout llAdmissionQrCode;

    @BindView(R.id.ll_my_ticket)
    LinearLayout llMyTicket;

    private Unbinder unbinder;

    private ActInfo actInfo;

    private String actId;

    /**
     * True only after updateOwnerViews matches the creator id with the session user; it is passed
     * to the edit screen as is_edit.
     */
    private boolean isOwner;

    private ActApi actService = ServiceFactory.create(ActApi.class);

    /**
     * Held so onDestroy can cancel the fetch if it is still running.
     */
    private Call<ServerResponse<ActInfo>> actCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_mnanager);
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        actInfo = (ActInfo) getIntent().getSerializableExtra("act_info");
        actId = getIntent().getStringExtra("act_id");

        initAct();
        // Runs even when actInfo is still null, in which case it does nothing and the fetch
        // callback binds later.
        bindAct(actInfo);
    }

    /**
     * 初始化活动信息,
     */
    private void initAct() {
        if (actInfo != null) {
            updateOwnerViews(actInfo);
        } else {
            fetchAct();
        }
    }

    /**
     * 管理员更新按钮视图, 报名者隐藏编辑活动视图
     *
     * @param actInfo act info
     */
    private void updateOwnerViews(ActInfo actInfo) {
        // If either id is empty, no buttons are shown and isOwner keeps its previous value, false
        // by default.
        if (!TextUtils.isEmpty(UserSession.getUserId()) && !TextUtils.isEmpty(actInfo.getCreatorId())) {
            // 活动创建者显示编辑活动，入场二维码
            if (actInfo.getCreatorId().equals(UserSession.getUserId())) {
                llEditAct.setVisibility(View.VISIBLE);
                llAdmissionQrCode.setVisibility(View.VISIBLE);
                isOwner = true;
            } else {
                // Non-creators see only the ticket entry; the edit and QR code entries keep their
                // layout visibility.
                llMyTicket.setVisibility(View.VISIBLE);
                isOwner = false;
            }
        }
    }

    /**
     * 通过activity id 获取activity信息
     */
    private void fetchAct() {
        // With no act_info and an empty act_id, nothing is requested and the screen stays
        // unfilled.
        if (!TextUtils.isEmpty(actId)) {
            actCall = actService.getActInfo(actId, true);
            actCall.enqueue(new ResponseCallback<ActInfo>() {

                @Override
                public void onResult(boolean success, ServerResponse<ActInfo> response) {
                    if (success) {
                        // The fetched data replaces actInfo, so later clicks and sharing use the
                        // server copy.
                        actInfo = response.getData();
                        updateOwnerViews(actInfo);
                        bindAct(actInfo);
                    } else {
                        ToastUtils.show(response.getMessage());
                    }
                }
            });
        }
    }

    /**
     * 绑定活动信息
     *
     * @param act act info
     */
    @SuppressLint("StringFormatInvalid")
    private void bindAct(ActInfo act) {
        if (act != null) {
            ImageLoader.with(this).load(new AvatarModel(act.getImageUrl())).into(ivActImg);
            tvActTitle.setText(act.getTitle());
            // A null comment count is shown as 0.
            tvActCommentNum.setText(getString(R.string.act_manager_comment_str, act.getCommentCount() != null ? act.getCommentCount() : 0));
            // Only the first cost entry supplies the sign-up count: costs with counts 5 and 3 show
            // 5, and a null or empty list shows 0.
            ActivityCost activityCost = act.getCosts() != null && !act.getCosts().isEmpty() ? act.getCosts().get(0) : null;
            tvSignUpNum.setText(getString(R.string.act_manager_sign_up_str, activityCost != null ? activityCost.getSignUpCount() : 0));
        }
    }

    /**
     * One handler serves all five targets and branches on the clicked view's id.
     */
    @OnClick({R.id.rl_act_intro, R.id.ll_act_group_chat, R.id.ll_admission_qr_code, R.id.ll_my_ticket, R.id.ll_edit_act})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_act_intro:
                // 查看活动详情
                if (actInfo != null) {
                    intent = new Intent(this, ActDetailActivity.class);
                    // The detail screen receives the activity under the key actInfo.
                    intent.putExtra("actInfo", actInfo);
                    startActivity(intent);
                }
                break;
            case R.id.ll_act_group_chat:
                if (actInfo == null) {
                    break;
                }
                // If either the group id or the group name is missing, the user joins the group
                // chat; otherwise the task opens the existing group.
                if (actInfo.getGroupId() == null || actInfo.getGroupName() == null) {
                    // "加入活动聊天群"
                    ActGroupChatTask.joinGroupChat(this, actInfo);
                } else {
                    // "进入活动聊天群"
                    new ActGroupChatTask(this).execute(actInfo);
                }
                break;
            case R.id.ll_admission_qr_code:
                // 进入活动二维码展示页面
                if (actInfo != null) {
                    intent = new Intent(this, AdmissionSignActivity.class);
                    intent.putExtra("act_info", actInfo);
                    startActivity(intent);
                }
                break;
            case R.id.ll_my_ticket:
                // 我的门票
                if (actInfo != null) {
                    intent = new Intent(this, MyTicketActivity.class);
                    intent.putExtra("act_info", actInfo);
                    startActivity(intent);
                }
                break;
            case R.id.ll_edit_act:
                // 编辑活动
                intent = new Intent(this, ActPublishActivity.class);
                intent.putExtra("act_info", actInfo);
                intent.putExtra("is_edit", isOwner);
                startActivity(intent);
                // This screen closes, so leaving the editor does not return to stale data here.
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.act_manager, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The share item uses an action view, so its click has to be set on that view; the
        // listener is set again each time the menu is prepared.
        MenuItem menuItem = menu.findItem(R.id.menu_share_act);
        View actionView = menuItem.getActionView();
        actionView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                share();
            }
        });

        return super.onPrepareOptionsMenu(menu);
    }


    /**
     * 弹出分享对话框，并为活动增加一次分享
     */
    private void share() {
        if (actInfo != null) {
            // The share link is the server base URL plus the detail page; an id of 42 gives base +
            // "activity-detail.html?id=42".
            String actShareUrl = ServiceFactory.getBaseUrl() + "activity-detail.html?id=" + actInfo.getId();
            ShareDialogFragment fragment = ShareDialogFragment.newInstance(actInfo.getTitle(), actShareUrl);
            fragment.setActionListener(new ShareDialogFragment.ShareResultListener() {

                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> stringObjectHashMap) {
                    super.onComplete(platform, action, stringObjectHashMap);

                    // The server result is ignored, and the local count below is bumped whether or
                    // not this call succeeds.
                    actService.addShareCount(actInfo.getId()).enqueue(new ResponseCallback<Void>() {
                        @Override
                        public void onResult(boolean success, ServerResponse<Void> response) {
                        }

                        @Override
                        public boolean showError() {
                            return false;
                        }
                    });

                    // A null share count counts as 0, so null becomes 1 and 7 becomes 8.
                    int shareCount = StringUtils.defaultIfNull(actInfo.getShareCount(), 0);
                    actInfo.setShareCount(++shareCount);
                }
            });
            fragment.show(getSupportFragmentManager(), "share");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }

        // Cancels the activity fetch if it is still in flight once the screen is gone.
        if (actCall != null) {
            actCall.cancel();
            actCall = null;
        }
    }
}
