/*
 * Lists the comments on one activity site. onCreate binds the toolbar, reads the site from the
 * "act_site" extra and places a CommentListFragment in fl_content. That fragment is set up for
 * CommentType.activitySite with reply type COMMENT. onDestroy releases the bindings through the
 * kept Unbinder and then drops it, so unbind runs only once.
 */
package com.welsavex.client.social.association.comment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.server.domain.ActivitySite;
import com.welsavex.server.domain.Comment;
import com.welsavex.server.domain.CommentType;

public class ActLiveCommentListActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private ActivitySite activitySite;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_detail_comment_list);
        unbinder = ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // If the extra is missing, activitySite stays null and is passed unchanged to a new
        // fragment.
        activitySite = (ActivitySite) getIntent().getSerializableExtra("act_site");
        showListFragment();
    }

    private void showListFragment() {
        // An existing fragment in fl_content is reused, so a recreated activity keeps its restored
        // list. The replace below commits whichever instance was chosen.
        CommentListFragment listFragment = (CommentListFragment) getSupportFragmentManager().findFragmentById(R.id.fl_content);
        if (null == listFragment) {
            listFragment = CommentListFragment.newInstance(CommentType.activitySite, Comment.ReplyType.COMMENT, activitySite);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_content, listFragment);
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

}
