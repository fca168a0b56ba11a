/*
 * Screen that hosts the detail view of one comment on an activity. onCreate binds the toolbar,
 * reads the comment and act_info extras, and puts a CommentDetailFragment into fl_content.
 * onDestroy releases the view bindings.
 */
package com.welsavex.client.act;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.server.domain.ActInfo;
import com.welsavex.server.domain.Comment;

public class ActDetailCommentDetailActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private Comment comment;

    private ActInfo actInfo;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_detail_comment_more);
        unbinder = ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // Both extras are passed on unchanged, so a missing extra reaches the fragment as null.
        comment = (Comment) getIntent().getSerializableExtra("comment");
        actInfo = (ActInfo) getIntent().getSerializableExtra("act_info");

        addCommentFragment();
    }

    /**
     * 添加活动详情评论详情列表fragment
     */
    private void addCommentFragment() {
        // A fragment already in the container, such as one restored after recreation, is reused; a
        // new one is built only when none exists.
        CommentDetailFragment fragment = (CommentDetailFragment) getSupportFragmentManager().findFragmentById(R.id.fl_content);

        if (fragment == null) {
            fragment = CommentDetailFragment.newInstance(comment, actInfo);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_content, fragment);
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field after unbinding keeps unbind to a single call, since a second call
        // throws.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
