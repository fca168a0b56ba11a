package com.welsavex.client.social.association.comment;

import com.welsavex.server.domain.ActivitySite;
import com.welsavex.server.domain.Comment;

/**
 * client.act.CommentDetailFragment under the name the activity-live screens use, for an activity site.
 */
public class CommentDetailFragment extends com.welsavex.client.act.CommentDetailFragment {

    public static CommentDetailFragment newInstance(Comment comment, ActivitySite activitySite) {
        return withArguments(new CommentDetailFragment(), comment, "act_site", activitySite);
    }
}
