/*
 * Shows one information item. A WebViewFragment renders its content, with the title and subtitle
 * above it and the comment count in a menu action view. The item comes first from the
 * "information" intent extra and is shown at once, then replaced by the server's "discoveryInfo"
 * copy and shown again. EventBus comment events raise the count when they target this item. The
 * comment menu action pushes or pops a comment list fragment on the back stack, and
 * onBackStackChanged sets the title to match. The extra must be present, since onCreate reads its
 * id without a null check.
 */
package com.welsavex.client.find.information;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;

import com.welsavex.R;
import com.welsavex.event.CommentEvent;
import com.welsavex.util.ResponseCallback;
import com.welsavex.util.StringUtils;
import com.welsavex.util.ToastUtils;
import com.welsavex.client.comment.CommentDialogFragment;
import com.welsavex.client.comment.CommentListFragment;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.share.ShareDialogFragment;
import com.welsavex.client.common.web.WebViewFragment;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.InformationService;
import com.welsavex.server.domain.Comment;
import com.welsavex.server.domain.CommentType;
import com.welsavex.server.domain.Information;
import com.welsavex.server.domain.InformationType;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InformationDetailActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.information_title)
    TextView informationTitle;
    @BindView(R.id.information_sub_title)
    TextView informationSubTitle;

    /**
     * Null until onPrepareOptionsMenu runs, so showInformation and onCommentEvent check it before
     * writing.
     */
    private TextView commentCountView;

    private WebViewFragment webFragment;
    private CommentDialogFragment commentDialog;
    private Information information;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.information_detail);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // Must exist before the first showInformation call below, which loads content into it.
        webFragment = WebViewFragment.newInstance(false);

        getSupportFragmentManager().beginTransaction().replace(R.id.content, webFragment).commit();
        // Lets onBackStackChanged react when the comment list is pushed or popped.
        getSupportFragmentManager().addOnBackStackChangedListener(this);

        information = (Information) getIntent().getSerializableExtra("information");

        showInformation(information);

        // On success the server copy replaces the field and is rendered again; on failure only a
        // toast shows and the extra's copy stays on screen.
        ServiceFactory.create(InformationService.class).getInformation(information.getInformationId(), true)
                .enqueue(new ResponseCallback<Map<String, Information>>() {
                    @Override
                    public void onResult(boolean success, ServerResponse<Map<String, Information>> response) {
                        if (success) {
                            information = response.getData().get("discoveryInfo");
                            showInformation(information);
                        } else {
                            ToastUtils.show(response.getMessage());
                        }
                    }
                });

        // Registered last and removed in onDestroy; comment events posted before this point are
        // not received.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The detail type treats content as HTML markup; every other type treats it as a URL. The
     * subtitle is hidden when null or empty. A count of 0 shows blank and 5 shows "5".
     */
    private void showInformation(Information information) {
        if (information.getInformationType() == InformationType.detail) {
            webFragment.loadHtml(information.getContent());
        } else {
            webFragment.loadUrl(information.getContent());
        }

        informationTitle.setText(information.getTitle());
        informationSubTitle.setVisibility(TextUtils.isEmpty(information.getSubtitle()) ? View.GONE : View.VISIBLE);
        informationSubTitle.setText(information.getSubtitle());
        if (commentCountView != null) {
            commentCountView.setText(
                    String.valueOf(information.getCommentAmount() == 0 ? "" : information.getCommentAmount()));
        }
    }

    @Subscribe
    public void onCommentEvent(CommentEvent event) {
        // Counts only information comments whose target id matches this item; a count of 3 becomes
        // 4 and is shown at once.
        Comment comment = event.getComment();

        if (comment == null) return;
        // 来自本页面
        if (comment.getCommentType() == CommentType.information
                && StringUtils.isEqual(comment.getTargetId(), information.getInformationId())) {
            information.setCommentAmount(information.getCommentAmount() + 1);
            if (commentCountView != null)
                commentCountView.setText(String.valueOf(information.getCommentAmount()));
        }
    }

    @OnClick(R.id.fl_comment)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_comment:
                // The dialog is built once and reused on later taps.
                if (commentDialog == null)
                    commentDialog = CommentDialogFragment.newInstance(CommentType.information, information.getInformationId(), null);
                commentDialog.show(getSupportFragmentManager(), "commentDialogFragment");
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.information_detail_menu, menu);
        MenuItem comment = menu.findItem(R.id.menu_comment);
        // Clicks on an action view do not reach onOptionsItemSelected, so the listener is attached
        // to the view directly.
        comment.getActionView().setOnClickListener(menuCommentListener);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Toggles the comment list. With an empty back stack it adds the list into comment_layout and
     * pushes it; otherwise it pops. It acts only when the clicked view's id is menu_comment, so
     * the action view must carry that id.
     */
    private View.OnClickListener menuCommentListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.menu_comment:
                    if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                        // Enter slides in with bottom_top, and the pop exit uses top_bottom; the
                        // other two slots have no animation.
                        getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.bottom_top, 0, 0, R.anim.top_bottom)
                                .add(R.id.comment_layout, CommentListFragment.newInstance(
                                        CommentType.information, information.getInformationId(), null))
                                .addToBackStack(null)
                                .commit();
                    } else {
                        getSupportFragmentManager().popBackStack();
                    }
                    break;
            }
        }
    };

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Caches the action view so later count changes can update it without rebuilding the menu.
        commentCountView = (TextView) menu.findItem(R.id.menu_comment).getActionView();
        commentCountView.setText(
                String.valueOf(information.getCommentAmount() == 0 ? "" : information.getCommentAmount()));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_share:
                // The share link is the server base URL plus the detail page and this item's id.
                String shareUrl = ServiceFactory.getBaseUrl() + "information-detail.html?id=" + information.getInformationId();
                ShareDialogFragment shareDialogFragment = ShareDialogFragment.newInstance(
                        information.getTitle(), shareUrl);
                shareDialogFragment.setActionListener(new ShareDialogFragment.ShareResultListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        super.onComplete(platform, i, hashMap);
                    }
                });
                shareDialogFragment.show(getSupportFragmentManager(), "share");
                break;
        }
        // Every item, including share, also goes to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackStackChanged() {
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        // The title depends only on whether the back stack is empty, so it follows each push and
        // pop.
        setTitle(backStackCount == 0 ? "好料详情" : "好料评论");

        Fragment f = getSupportFragmentManager().findFragmentById(R.id.comment_layout);
        // Only while the comment list is on screen does its view get a white background.
        if (backStackCount > 0 && f != null) {
            f.getView().setBackground(new ColorDrawable(Color.WHITE));
        }
    }
}
