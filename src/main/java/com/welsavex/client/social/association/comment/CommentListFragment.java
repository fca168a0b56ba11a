package com.welsavex.client.social.association.comment;

import com.welsavex.server.domain.ActivitySite;
import com.welsavex.server.domain.Comment;
import com.welsavex.server.domain.CommentType;

/**
 * client.act.CommentListFragment under the name the activity-live screens use, for an activity site.
 */
public class CommentListFragment extends com.welsavex.client.act.CommentListFragment {

    public static CommentListFragment newInstance(CommentType commentType, Comment.ReplyType replyType, ActivitySite activitySite) {
        return withArguments(new CommentListFragment(), commentType, replyType, "act_site", activitySite);
    }
}
