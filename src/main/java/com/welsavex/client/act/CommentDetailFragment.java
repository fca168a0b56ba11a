/*
 * Shows a single comment as a list header and pages its replies underneath. onCreate relies on the
 * base class having read the subject first, then takes the comment and picks the comment type from
 * whether a site was given. onViewCreated builds the adapter with the header and routes taps to
 * the inherited showUser and reply. requestPage asks CommentApi for REPLY entries under the
 * comment's id, and the base class reloads the first page when a CommentEvent arrives.
 */
package com.welsavex.client.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welsavex.R;
import com.welsavex.glide.AvatarModel;
import com.welsavex.glide.ImageLoader;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.CommentApi;
import com.welsavex.server.domain.ActInfo;
import com.welsavex.server.domain.ActivitySite;
import com.welsavex.server.domain.Comment;
import com.welsavex.server.domain.CommentCustomer;
import com.welsavex.server.domain.CommentType;

import java.io.Serializable;

import retrofit2.Call;

/**
 * One comment on an activity, or on an activity site (as the association package's
 * CommentDetailFragment), above all its replies (the replies whose target is the comment).
 * The comment's and each reply's reply button reply to it, an avatar or name opens its author's
 * page. A published reply reloads the list.
 */
public class CommentDetailFragment extends CommentsFragment {

    /**
     * Set once in onCreate from the "comment" argument; the header, the reply target and the page
     * request all use it.
     */
    private Comment comment;

    /**
     * The activity form. Passing "act_site" with an ActivitySite to withArguments gives the site
     * form, which onCreate turns into CommentType.activitySite.
     */
    public static CommentDetailFragment newInstance(Comment comment, ActInfo actInfo) {
        return withArguments(new CommentDetailFragment(), comment, "act_info", actInfo);
    }

    /**
     * Gives the fragment its arguments: the subject under "act_info" (an ActInfo) or "act_site" (an ActivitySite).
     */
    protected static <T extends CommentDetailFragment> T withArguments(T fragment, Comment comment, String key, Serializable subject) {
        // Only one subject key is written, so CommentsFragment.onCreate finds the other one null;
        // that null is what every later activity-or-site branch tests.
        Bundle args = new Bundle();
        args.putSerializable("comment", comment);
        args.putSerializable(key, subject);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super must run first because it fills activitySite, which the next line reads. Without
        // it the type would always be activity.
        super.onCreate(savedInstanceState);
        comment = (Comment) getArguments().getSerializable("comment");
        // For example, a fragment built by newInstance has no "act_site", so activitySite is null
        // and the type is CommentType.activity.
        commentType = activitySite == null ? CommentType.activity : CommentType.activitySite;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final CommentAdapter adapter = new CommentAdapter();
        // The header is added before setAdapter, so the comment is the first thing shown above its
        // replies.
        adapter.addHeaderView(createHeader());
        getRecyclerView().addOnItemTouchListener(new ItemEventListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseAdapter, View view, int position) {
                // The rows here are replies, so the tapped item is a reply. On an activity, reply
                // answers that reply; on a site, it targets the reply's id and belongs to this
                // comment.
                Comment reply = adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.iv_comment_user_avatar:
                    case R.id.tv_comment_user_name:
                        showUser(reply.getCustomer());
                        break;
                    case R.id.iv_reply_comment:
                    case R.id.tv_comment_content:
                        reply(reply, comment);
                        break;
                    // The like count is registered as a child click in CommentAdapter but lands
                    // here and does nothing.
                    default:
                        break;
                }
            }
        });
        setAdapter(adapter);
    }

    /**
     * The comment itself, in the layout of a reply.
     */
    private View createHeader() {
        // Reuses the reply row layout, so the comment looks like its replies. It is not attached
        // because the adapter adds it as a header.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.act_comment_reply_item, getRecyclerView(), false);
        // Final so the click listener below can capture it; a null author makes showUser do
        // nothing.
        final CommentCustomer customer = comment.getCustomer();
        ImageLoader.with(this)
                .load(new AvatarModel(customer == null ? null : customer.getHeadImgAbs()))
                .bitmapTransform(ImageLoader.getAvatarTransformations())
                .placeholder(R.drawable.default_avatar)
                .into((ImageView) header.findViewById(R.id.iv_reply_user_avatar));
        ((TextView) header.findViewById(R.id.tv_reply_user_name)).setText(customer == null ? null : customer.getNickName());
        ((TextView) header.findViewById(R.id.tv_reply_content)).setText(comment.getContent());
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_reply_user_avatar:
                    case R.id.tv_reply_user_name:
                        showUser(customer);
                        break;
                    default:
                        // Covers the text and the reply icon. Passing the comment as both
                        // arguments makes the dialog answer the comment itself.
                        reply(comment, comment);
                        break;
                }
            }
        };
        header.findViewById(R.id.iv_reply_user_avatar).setOnClickListener(listener);
        header.findViewById(R.id.tv_reply_user_name).setOnClickListener(listener);
        header.findViewById(R.id.tv_reply_content).setOnClickListener(listener);
        header.findViewById(R.id.iv_reply_comment_re).setOnClickListener(listener);
        return header;
    }

    @Override
    protected Call requestPage(int offset, int pageSize) {
        // Pages by offset and pageSize. Here the parent id is the comment's, and the reply type is
        // fixed to REPLY rather than taken from arguments.
        return ServiceFactory.create(CommentApi.class).getCommentList(commentType, Comment.ReplyType.REPLY, comment.getId(), offset, pageSize);
    }
}
