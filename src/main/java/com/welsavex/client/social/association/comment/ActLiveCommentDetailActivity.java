/*
 * Shows one comment in detail. onCreate binds the toolbar, reads the comment and the activity site
 * from the intent, and puts a CommentDetailFragment built from them into fl_content. The kept
 * Unbinder lets onDestroy release the bound views.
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

public class ActLiveCommentDetailActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;


    private ActivitySite activitySite;
    private Comment comment;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_detail_comment_more);
        unbinder = ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // Both extras are read by key. If a caller omits one, the field stays null and that null
        // is passed on to the fragment.
        comment = (Comment) getIntent().getSerializableExtra("comment");
        activitySite = (ActivitySite) getIntent().getSerializableExtra("act_site");
        showCommentFragment();
    }

    private void showCommentFragment() {
        // A fragment already in fl_content, as after the activity is recreated, is reused with its
        // state. A new one is built from the extras only when none exists.
        CommentDetailFragment listFragment = (CommentDetailFragment) getSupportFragmentManager().findFragmentById(R.id.fl_content);
        if (null == listFragment) {
            listFragment = CommentDetailFragment.newInstance(comment, activitySite);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_content, listFragment);
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reference is nulled after unbind because calling unbind a second time on the same
        // binding throws.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
