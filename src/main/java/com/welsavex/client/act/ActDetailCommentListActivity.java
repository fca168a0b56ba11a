/*
 * Screen that lists the comments on one activity. onCreate binds the toolbar, reads act_info and
 * puts a CommentListFragment into fl_content; onDestroy releases the bindings.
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
import com.welsavex.server.domain.CommentType;

public class ActDetailCommentListActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private Unbinder unbinder;

    private ActInfo actInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_detail_comment_list);
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        // Missing act_info leaves this null, and it is passed to the fragment as is.
        actInfo = (ActInfo) getIntent().getSerializableExtra("act_info");
        addCommentListFragment();
    }

    /**
     * 添加活动详情评论列表fragment
     */
    private void addCommentListFragment() {
        // Reuses a fragment already in the container after recreation instead of stacking a second
        // one.
        CommentListFragment fragment = (CommentListFragment) getSupportFragmentManager().findFragmentById(R.id.fl_content);

        if (fragment == null) {
            // New fragments list activity-type comments with reply type COMMENT for this activity.
            fragment = CommentListFragment.newInstance(CommentType.activity, Comment.ReplyType.COMMENT, actInfo);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_content, fragment);
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding once and then clearing the field avoids the exception a second unbind would
        // throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
