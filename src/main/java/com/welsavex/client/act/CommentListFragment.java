/*
 * Lists the top-level comments of one reply type on an activity or site, each row carrying its
 * first replies. onCreate takes the comment type and reply type from arguments after the base
 * class has read the subject. onViewCreated wires two tap paths: item-child clicks on a comment
 * row and ReplyClickListener calls from its replies and more line. Both end in the inherited
 * showUser or reply, or open the comment's detail screen. requestPage pages comments under the
 * subject's id.
 */
package com.welsavex.client.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welsavex.R;
import com.welsavex.client.social.association.comment.ActLiveCommentDetailActivity;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.CommentApi;
import com.welsavex.server.domain.ActInfo;
import com.welsavex.server.domain.ActivitySite;
import com.welsavex.server.domain.Comment;
import com.welsavex.server.domain.CommentType;

import java.io.Serializable;

import retrofit2.Call;

/**
 * The comments of one reply type on an activity, or on an activity site (as the association
 * package's CommentListFragment), each with its first replies. The reply button and the text reply
 * to a comment or reply, an avatar or name opens its author's page, and the more line opens the
 * comment's own screen. A published comment reloads the list.
 */
public class CommentListFragment extends CommentsFragment {

    /**
     * Which kind of comment is listed; read from "reply_type" and sent unchanged with every page
     * request.
     */
    private Comment.ReplyType replyType;

    /**
     * The activity form. Passing "act_site" to withArguments gives the site form, which changes
     * the subject id, the reply target and the detail screen.
     */
    public static CommentListFragment newInstance(CommentType commentType, Comment.ReplyType replyType, ActInfo actInfo) {
        return withArguments(new CommentListFragment(), commentType, replyType, "act_info", actInfo);
    }

    /**
     * Gives the fragment its arguments: the subject under "act_info" (an ActInfo) or "act_site" (an ActivitySite).
     */
    protected static <T extends CommentListFragment> T withArguments(T fragment, CommentType commentType, Comment.ReplyType replyType, String key, Serializable subject) {
        Bundle args = new Bundle();
        // The fragment gets its comment type from this key rather than deriving it from the
        // subject as CommentDetailFragment does.
        args.putSerializable("comment_type", commentType);
        args.putSerializable("reply_type", replyType);
        args.putSerializable(key, subject);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super runs first so actInfo and activitySite are already set when requestPage and the
        // tap handlers test them.
        super.onCreate(savedInstanceState);
        commentType = (CommentType) getArguments().getSerializable("comment_type");
        replyType = (Comment.ReplyType) getArguments().getSerializable("reply_type");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final CommentAdapter adapter = new CommentAdapter();
        getRecyclerView().addOnItemTouchListener(new ItemEventListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseAdapter, View view, int position) {
                // Here the tapped row is a top-level comment, so reply(comment, comment) answers
                // the comment itself in both the activity and site forms.
                Comment comment = adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.iv_comment_user_avatar:
                    case R.id.tv_comment_user_name:
                        showUser(comment.getCustomer());
                        break;
                    case R.id.iv_reply_comment:
                    case R.id.tv_comment_content:
                        reply(comment, comment);
                        break;
                    default:
                        break;
                }
            }
        });
        // Handles taps inside reply rows and on the more line; comment is always the row's
        // top-level comment.
        adapter.setReplyClickListener(new CommentAdapter.ReplyClickListener() {
            @Override
            public void onReplyClick(View view, Comment comment, Comment replyComment) {
                switch (view.getId()) {
                    case R.id.iv_reply_user_avatar:
                    case R.id.tv_reply_user_name:
                        showUser(replyComment.getCustomer());
                        break;
                    case R.id.iv_reply_comment_re:
                    case R.id.tv_reply_content:
                        // On an activity the dialog answers the tapped reply. On a site it targets
                        // the reply's id and belongs to the row's comment.
                        reply(replyComment, comment);
                        break;
                    // For the more line, comment and replyComment are the same object, since
                    // CommentAdapter passes the row's comment twice.
                    case R.id.has_more_reply:
                        // The screen follows the subject: the activity screen gets "act_info", the
                        // site screen gets "act_site", and both receive the comment under
                        // "comment".
                        Intent intent = activitySite == null
                                ? new Intent(getContext(), ActDetailCommentDetailActivity.class).putExtra("act_info", actInfo)
                                : new Intent(getContext(), ActLiveCommentDetailActivity.class).putExtra("act_site", activitySite);
                        intent.putExtra("comment", comment);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
        setAdapter(adapter);
        // Text shown when the list has no rows.
        setEmptyText("暂无评论");
    }

    @Override
    protected Call requestPage(int offset, int pageSize) {
        // The parent id is the site's id when a site was given, otherwise the activity's; a
        // fragment given neither key would fail here on actInfo.
        return ServiceFactory.create(CommentApi.class).getCommentList(commentType, replyType,
                activitySite == null ? actInfo.getId() : activitySite.getId(), offset, pageSize);
    }
}
