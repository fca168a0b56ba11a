/*
 * Shows one association's detail screen: a header with logo, blurred app-bar backdrop, name,
 * verification mark and number, a join or review button, and three tabs. The association passed in
 * the intent is drawn first from a local AssociationDetailData. onStart then fetches the full
 * detail from AssociationApi, and refreshView redraws from the shared association and detail
 * fields. Each redraw also re-runs the options menu, so the edit item and publish icon follow
 * whether the viewer is the creator, and it posts AssociationUpdateEvent so tab fragments pick up
 * the new data. The join button keeps its pending action in a view tag that refreshView writes and
 * onClick reads.
 */
package com.welsavex.client.social.association.detail;

import retrofit2.Call;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.BaseFragment;
import com.welsavex.client.common.history.AssociationHistory;
import com.welsavex.client.common.share.ShareDialogFragment;
import com.welsavex.client.social.association.actlive.ActTagListActivity;
import com.welsavex.event.ActLivePublishEvent;
import com.welsavex.event.AssociationUpdateEvent;
import com.welsavex.glide.AppBarColorTarget;
import com.welsavex.glide.AvatarModel;
import com.welsavex.glide.ImageLoader;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.AssociationApi;
import com.welsavex.server.domain.Association;
import com.welsavex.server.domain.AssociationAuditStatus;
import com.welsavex.server.domain.AssociationDetailData;
import com.welsavex.server.domain.CustomerAuthenticationStatus;
import com.welsavex.util.ResponseCallback;
import com.welsavex.util.ToastUtils;
import com.welsavex.util.UserSession;

import java.util.Date;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.ColorFilterTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AssociationDetailActivity extends BaseActivity {

    @BindView(R.id.image_logo)
    ImageView imageLogo;
    @BindView(R.id.iv_v)
    ImageView ivV;
    @BindView(R.id.user_name)
    TextView textName;
    @BindView(R.id.btn_join)
    Button btnJoin;
    @BindView(R.id.text_id)
    TextView textId;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.iv_association_publish)
    ImageView ivAssociationPublish;
    @BindView(R.id.root_layout)
    CoordinatorLayout rootLayout;

    /**
     * Service proxy whose calls return retrofit Call objects, used both for loading the detail and
     * for join requests.
     */
    private final AssociationApi api = ServiceFactory.create(AssociationApi.class);
    /**
     * Current association; it is replaced by the server copy after each successful fetch and is
     * read by the tab adapter, the menu actions and the publish listener.
     */
    private Association association;
    /**
     * Holds the association plus the viewer-specific flags (creator, apply status) that decide the
     * join button, the edit menu item and the publish icon.
     */
    private AssociationDetailData detail;
    /**
     * Pending detail fetch, or null when none is in flight; onStart treats null as the signal to
     * start a new one.
     */
    private Call<ServerResponse<AssociationDetailData>> request;
    /**
     * Created on first use and then reused; its content view is replaced on every show.
     */
    private PopupWindow popupWindow;
    /**
     * Close button inside the popup content now on screen, kept so dismissPublishWindow can
     * animate it.
     */
    private View closeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.association_detail);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so events posted while this screen is
        // stopped are still delivered.
        EventBus.getDefault().register(this);
        initViews();
        association = (Association) getIntent().getSerializableExtra("association");
        // A local detail wrapping only the intent's association lets refreshView draw the header
        // at once; its creator and apply-status fields stay unset until the fetch replaces the
        // whole object.
        detail = new AssociationDetailData();
        detail.setAssociationInfo(association);
        refreshView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Skips the fetch while one is still pending; because request is cleared in both
        // callbacks, every later onStart, such as on returning from another screen, fetches again.
        if (request == null) {
            request = api.getDetail(association.getAssociationId());
            request.enqueue(new ResponseCallback<AssociationDetailData>() {
                @Override
                public void onResult(boolean success, ServerResponse<AssociationDetailData> response) {
                    if (success) {
                        // Both fields are replaced, so the join button, menu and tabs all follow
                        // the server copy.
                        detail = response.getData();
                        association = detail.getAssociationInfo();
                        refreshView();
                        // A null association makes refreshView close the screen, so only a found
                        // association is stamped with the current time and saved to the view
                        // history.
                        if (association != null) {
                            association.setLastShowTime(new Date());
                            AssociationHistory.getInstance().save(association);
                        }
                    } else {
                        ToastUtils.show(response.getMessage());
                    }
                    // Cleared after the result so the next onStart can refetch.
                    request = null;
                }

                @Override
                public void onFailure(Call<ServerResponse<AssociationDetailData>> call, Throwable throwable) {
                    super.onFailure(call, throwable);
                    request = null;
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the pending network call; refreshView's isDestroyed check covers
        // callbacks that still arrive afterwards.
        EventBus.getDefault().unregister(this);
        if (request != null) {
            request.cancel();
            request = null;
        }
        super.onDestroy();
    }

    @Subscribe
    public void actLivePublishSuccess(ActLivePublishEvent event) {
        // A long snackbar after an activity is published; its action only closes this screen.
        Snackbar.make(rootLayout, "发布活动成功，您可以去活动现场查看您发布的活动", Snackbar.LENGTH_LONG)
                .setAction("前往后动现场", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.association_detail, menu);
        // Index 0 of the inflated menu is taken as the edit item; it is made visible for the
        // creator only, and otherwise keeps the visibility set in the menu resource.
        // supportInvalidateOptionsMenu in refreshView re-runs this after each fetch.
        MenuItem menuEdit = menu.getItem(0);
        if (detail.isCreater()) {
            menuEdit.setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case R.id.menu_share:
                // Share link, e.g. id 42 gives <base url>association-detail.html?id=42 (the base ends with "/").
                String url = ServiceFactory.getBaseUrl() + "association-detail.html?id=" + association.getAssociationId();
                ShareDialogFragment.newInstance(association.getName(), url).show(getSupportFragmentManager(), "share");
                break;
            case R.id.menu_edit:
                Intent intent = new Intent(this, AssociationInfoActivity.class);
                intent.putExtra("association", association);
                // Request code 1024 is matched in onActivityResult, which closes this screen
                // whatever the edit screen returns.
                startActivityForResult(intent, 1024);
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    @OnClick({R.id.btn_join, R.id.iv_association_publish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_join:
                // When not logged in, checkLogin returns false and the click is dropped.
                if (!UserSession.checkLogin(this)) {
                    break;
                }
                // Tag set by refreshView: 0 means apply to join and 2 means open member review. In
                // the joined and pending states the button is disabled, so the tag is not read
                // then.
                int state = (int) btnJoin.getTag(R.id.tag_type);
                switch (state) {
                    case 0:
                        // This local shadows the field; the request body is a new Association
                        // carrying only the id.
                        Association association = new Association();
                        association.setAssociationId(this.association.getAssociationId());
                        api.applyJoin(association).enqueue(new ResponseCallback<Void>() {
                            @Override
                            public void onResult(boolean success, ServerResponse<Void> response) {
                                if (success) {
                                    ToastUtils.show("申请成功，请等待管理员审核");
                                    // Success is shown locally as pending review without a
                                    // refetch; failure clears the status so the button goes back
                                    // to its apply state.
                                    detail.setApplyStatus(AssociationAuditStatus.DOING);
                                } else {
                                    ToastUtils.show(response.getMessage());
                                    detail.setApplyStatus(null);
                                }
                                refreshView();
                            }

                            @Override
                            public void onFailure(Call<ServerResponse<Void>> call, Throwable throwable) {
                                super.onFailure(call, throwable);
                                detail.setApplyStatus(null);
                                refreshView();
                            }
                        });
                        // The button stays disabled with pending text until a callback runs
                        // refreshView, which sets it by the new status; this blocks double
                        // submissions.
                        btnJoin.setText("申请中...");
                        btnJoin.setEnabled(false);
                        break;
                    case 2:
                        // Falls through into the empty default, which does nothing.
                        startActivity(new Intent(this, AssociationAuditActivity.class));
                    default:
                }
                break;
            case R.id.iv_association_publish:
                // Falls through into default, which only breaks.
                showPublishWindow(view);
            default:
                break;
        }

    }

    private void initViews() {
        setTranslucentStatus(true);
        setSupportActionBar(toolbar);
        setTitle("");
        // A limit of 2 with three pages keeps every tab fragment alive whichever tab is selected.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
    }

    private void refreshView() {
        // Network callbacks can land after the activity is gone; drawing is skipped then.
        if (isDestroyed()) {
            return;
        }
        // Either the fetch returned no association or none was passed in, so the screen is closed.
        if (association == null) {
            ToastUtils.show("社团不存在");
            finish();
            return;
        }
        if (association.getLogoAbs() != null) {
            ImageLoader.with(this).load(new AvatarModel(association.getLogoAbs(), true, true))
                    .placeholder(R.drawable.association_placeholder)
                    .bitmapTransform(ImageLoader.centerCrop())
                    .listener(new RequestListener<AvatarModel, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception ex, AvatarModel model,
                                Target<GlideDrawable> target, boolean first) {
                            return false;
                        }

                        // Runs once the logo has loaded. The backdrop load below blurs it (radius
                        // 10, sampling 2), lays 0x40000000 over it, which is black at alpha 0x40
                        // of 0xFF (about a quarter), and sizes it to the logo's intrinsic width
                        // and height.
                        @Override
                        public boolean onResourceReady(GlideDrawable resource, AvatarModel model,
                                Target<GlideDrawable> target, boolean alreadyCached, boolean isFirstResource) {
                            // load the logo once more, transformed, as the app bar background
                            ImageLoader.with(AssociationDetailActivity.this).load(model)
                                    .bitmapTransform(new Transformation[]{new BlurTransformation(AssociationDetailActivity.this, 10, 2),
                                            new ColorFilterTransformation(AssociationDetailActivity.this, 0x40000000)})
                                    .override(resource.getIntrinsicWidth(), resource.getIntrinsicHeight())
                                    .into(new AppBarColorTarget(appbar));
                            return false;
                        }
                    })
                    .into(imageLogo);
        }
        if (association.getStatus() != null) {
            // The verification mark shows only for SUCCESS; with a null status the view keeps its
            // earlier visibility.
            ivV.setVisibility(association.getStatus() == CustomerAuthenticationStatus.SUCCESS ? View.VISIBLE : View.GONE);
        }
        if (association.getName() != null) {
            textName.setText(association.getName());
        }
        // Enabled first, then disabled again in the two states where the user has nothing to do.
        btnJoin.setEnabled(true);
        // Creator gets member review (tag 2). For others, joined or pending disable the button,
        // and any other status, null included, offers applying (tag 0).
        if (detail.isCreater()) {
            btnJoin.setText("社员审核");
            btnJoin.setTag(R.id.tag_type, 2);
        } else {
            AssociationAuditStatus status = detail.getApplyStatus();
            if (status == AssociationAuditStatus.SUCCESS) {
                btnJoin.setText("已经加入");
                btnJoin.setEnabled(false);
            } else if (status == AssociationAuditStatus.DOING) {
                btnJoin.setText("审核中");
                btnJoin.setEnabled(false);
            } else {
                btnJoin.setText("申请加入");
                btnJoin.setTag(R.id.tag_type, 0);
            }
        }
        btnJoin.setClickable(true);
        if (association.getAssociationNo() != null) {
            textId.setText("社团ID：" + association.getAssociationNo());
        }
        ivAssociationPublish.setVisibility(detail.isCreater() ? View.VISIBLE : View.GONE);
        // Re-runs onCreateOptionsMenu so the edit item follows detail.isCreater().
        supportInvalidateOptionsMenu();
        // Posted on every redraw, including the first one from onCreate;
        // AssociationDetailInfoFragment acts on events whose id matches its own association.
        EventBus.getDefault().post(new AssociationUpdateEvent(association));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result from the edit screen, even a cancel, closes this screen; the base call still
        // runs afterwards.
        if (requestCode == 1024) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showPublishWindow(View view) {
        if (popupWindow == null) {
            // Full-screen window, created once and kept for later shows.
            popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Fresh content is inflated every time, so the listeners and closeView below always refer
        // to the views now on screen.
        View popupView = LayoutInflater.from(this).inflate(R.layout.association_publish_layout, null, false);
        popupWindow.setContentView(popupView);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Shown only if not already up; the content is swapped either way.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
        ButterKnife.findById(popupView, R.id.tv_publish_act_live).setOnClickListener(publishClickListener);
        ButterKnife.findById(popupView, R.id.tv_publish_notice).setOnClickListener(publishClickListener);
        closeView = ButterKnife.findById(popupView, R.id.ib_close_window);
        // The close button turns to 90 degrees over 300 ms as the window opens;
        // dismissPublishWindow turns it to -40 before closing.
        ViewCompat.animate(closeView).rotation(90f).setDuration(300L).start();
        closeView.setOnClickListener(publishClickListener);
    }

    private void dismissPublishWindow() {
        // Does nothing unless a window with a close button is showing; the window is dismissed
        // only when the rotation ends, so the animation is seen first.
        if (popupWindow != null && popupWindow.isShowing() && closeView != null) {
            ViewCompat.animate(closeView).rotation(-40f).setDuration(300L).setListener(new ViewPropertyAnimatorListener() {
                @Override
                public void onAnimationStart(View view) {

                }

                @Override
                public void onAnimationEnd(View view) {
                    popupWindow.dismiss();
                }

                @Override
                public void onAnimationCancel(View view) {

                }
            }).start();
        }
    }

    /**
     * Shared by the two publish entries and the close button. The close button matches no case and
     * only dismisses, while each entry starts its screen and then dismisses.
     */
    private View.OnClickListener publishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.tv_publish_act_live:
                    intent.setClass(AssociationDetailActivity.this, ActTagListActivity.class);
                    startActivity(intent);
                    break;
                case R.id.tv_publish_notice:
                    intent.setClass(AssociationDetailActivity.this, AssociationPublishNoticeActivity.class);
                    // The notice screen gets the association id; the activity tag list gets no
                    // extras.
                    intent.putExtra("associationId", association.getAssociationId());
                    startActivity(intent);
                    break;
            }
            dismissPublishWindow();
        }
    };

    private class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * The title array length is the page count, so it must stay in step with the cases in
         * getItem.
         */
        private final String[] titles = {"社团信息", "社团活动", "社团公告"};

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside 0 to 2 return null; the count of 3 from getCount keeps the pager
            // from asking for them.
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    // Fragments are built from the association at the moment the pager first asks.
                    // FragmentPagerAdapter keeps fragments it has created, so later changes reach
                    // them through AssociationUpdateEvent instead.
                    fragment = AssociationDetailInfoFragment.newInstance(association);
                    break;
                case 1:
                    fragment = AssociationActFragment.newInstance(association);
                    break;
                case 2:
                    fragment = AssociationNoticeFragment.newInstance(association.getAssociationId());
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
