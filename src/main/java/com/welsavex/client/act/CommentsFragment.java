package com.welsavex.client.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.welsavex.client.comment.CommentDialogFragment;
import com.welsavex.client.common.BaseListFragment;
import com.welsavex.client.user.UserCenterActivity;
import com.welsavex.event.CommentEvent;
import com.welsavex.server.domain.ActInfo;
import com.welsavex.server.domain.ActivitySite;
import com.welsavex.server.domain.Comment;
import com.welsavex.server.domain.CommentCustomer;
import com.welsavex.server.domain.CommentType;
import com.welsavex.util.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * What CommentListFragment and CommentDetailFragment share: the subject commented on (an activity
 * under "act_info", or an activity site under "act_site"), an author's page, the reply dialog, and
 * a reload when a comment is published.
 */
public abstract class CommentsFragment extends BaseListFragment<Comment, BaseViewHolder> {

    protected CommentType commentType;
    protected ActInfo actInfo;
    protected ActivitySite activitySite;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actInfo = (ActInfo) getArguments().getSerializable("act_info");
        activitySite = (ActivitySite) getArguments().getSerializable("act_site");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentEvent(CommentEvent event) {
        loadPage(0);
    }

    protected void showUser(CommentCustomer customer) {
        if (customer != null) {
            Intent intent = new Intent(getContext(), UserCenterActivity.class);
            intent.putExtra("userId", customer.getCustomerId());
            startActivity(intent);
        }
    }

    /**
     * On an activity a reply targets the activity and answers the comment or reply tapped; on an
     * activity site it targets the one tapped and belongs to the given comment.
     */
    protected void reply(Comment tapped, Comment comment) {
        if (UserSession.checkLogin(getContext())) {
            (activitySite == null
                    ? CommentDialogFragment.newInstance(commentType, actInfo.getId(), actInfo.getCustomerId(), tapped)
                    : CommentDialogFragment.newInstance(commentType, tapped.getId(), activitySite.getCustomer().getCustomerId(), comment))
                    .show(getChildFragmentManager(), "commentDialog");
        }
    }
}
