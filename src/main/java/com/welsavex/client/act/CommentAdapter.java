/*
 * Draws each top-level comment of a list as one row, with a nested reply row inflated for every
 * reply it carries. Taps on the comment's own views are registered as item-child clicks, which the
 * comment fragments pick up by view id and row position. Taps inside reply rows and on the more
 * line go to one optional ReplyClickListener instead. Every listener records, when the row is
 * bound, which comment and reply it belongs to.
 */
package com.welsavex.client.act;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welsavex.R;
import com.welsavex.glide.AvatarModel;
import com.welsavex.glide.ImageLoader;
import com.welsavex.server.domain.Comment;
import com.welsavex.server.domain.CommentCustomer;

/**
 * Rows of a comment list: the comment (avatar, name, text, like count) with its first replies
 * under it and, when it has more, a "查看更多回复" line. Clicks on the comment's avatar, name, text,
 * reply button and like count are item-child clicks; clicks inside the replies and on the more line
 * go to the ReplyClickListener.
 */
public class CommentAdapter extends BaseQuickAdapter<Comment> {

    /**
     * The view passed in is the one tapped, so a receiver tells the avatar, name, text, reply icon
     * and more line apart by its id, as CommentListFragment does.
     */
    public interface ReplyClickListener {
        /**
         * replyComment is the reply clicked; for the more line it is the comment itself.
         */
        void onReplyClick(View view, Comment comment, Comment replyComment);
    }

    /**
     * While this is null, taps in reply rows and on the more line do nothing. It is read when the
     * tap happens, so setting it after rows are bound still works.
     */
    private ReplyClickListener replyClickListener;

    public CommentAdapter() {
        // No initial list is passed; the comments arrive later through the base adapter's data.
        super(R.layout.act_comment_item, null);
    }

    public void setReplyClickListener(ReplyClickListener replyClickListener) {
        this.replyClickListener = replyClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Comment item) {
        // The author may be null; the name is then set to null and the avatar model gets a null
        // address, leaving the placeholder to stand in.
        CommentCustomer customer = item.getCustomer();
        loadAvatar(customer, (ImageView) helper.getView(R.id.iv_comment_user_avatar));
        // The ids given to addOnClickListener are the ones the fragments' onItemChildClick
        // switches on; tv_comment_praise_num is registered too, though neither fragment handles
        // it.
        helper.setText(R.id.tv_comment_user_name, customer == null ? null : customer.getNickName())
                .setText(R.id.tv_comment_content, item.getContent())
                .setText(R.id.tv_comment_praise_num, String.valueOf(item.getThumbsupCount()))
                .addOnClickListener(R.id.iv_comment_user_avatar)
                .addOnClickListener(R.id.tv_comment_user_name)
                .addOnClickListener(R.id.tv_comment_content)
                .addOnClickListener(R.id.iv_reply_comment)
                .addOnClickListener(R.id.tv_comment_praise_num);
        ((TextView) helper.getView(R.id.tv_comment_praise_num)).setCompoundDrawablesWithIntrinsicBounds(
                item.isThumbsup() ? R.drawable.ic_heart_full : R.drawable.ic_heart_empty, 0, 0, 0);

        // Rows are recycled, so the previous comment's replies go first.
        LinearLayout replyList = helper.getView(R.id.ll_reply_list);
        replyList.removeAllViews();
        // A null reply list is treated like an empty one, leaving the container with no children.
        if (item.getReplies() != null) {
            for (Comment reply : item.getReplies()) {
                replyList.addView(createReplyView(replyList, item, reply));
            }
        }
        View moreReply = helper.getView(R.id.has_more_reply);
        // GONE rather than INVISIBLE, so a comment without more replies leaves no blank line.
        moreReply.setVisibility(item.isHasMoreReply() ? View.VISIBLE : View.GONE);
        // The listener is replaced on every bind so it always refers to the row's current comment.
        // Passing the comment as both arguments makes replyComment the comment itself.
        moreReply.setOnClickListener(new ReplyViewClickListener(item, item));
    }

    private View createReplyView(LinearLayout replyList, Comment comment, Comment reply) {
        // Passing replyList with attachToRoot false gives the view that parent's layout parameters
        // without attaching it; convert adds it.
        View view = mLayoutInflater.inflate(R.layout.act_comment_reply_item, replyList, false);
        CommentCustomer customer = reply.getCustomer();
        loadAvatar(customer, (ImageView) view.findViewById(R.id.iv_reply_user_avatar));
        ((TextView) view.findViewById(R.id.tv_reply_user_name)).setText(customer == null ? null : customer.getNickName());
        ((TextView) view.findViewById(R.id.tv_reply_content)).setText(reply.getContent());
        // One listener serves all four views of the reply; which one was tapped reaches the
        // receiver as the view.
        View.OnClickListener listener = new ReplyViewClickListener(comment, reply);
        view.findViewById(R.id.iv_reply_user_avatar).setOnClickListener(listener);
        view.findViewById(R.id.tv_reply_user_name).setOnClickListener(listener);
        view.findViewById(R.id.tv_reply_content).setOnClickListener(listener);
        view.findViewById(R.id.iv_reply_comment_re).setOnClickListener(listener);
        return view;
    }

    /**
     * Uses the base adapter's mContext, so images load in the adapter's context; the placeholder
     * shows until the bitmap is ready.
     */
    private void loadAvatar(CommentCustomer customer, ImageView imageView) {
        ImageLoader.with(mContext)
                .load(new AvatarModel(customer == null ? null : customer.getHeadImgAbs()))
                .bitmapTransform(ImageLoader.getAvatarTransformations())
                .placeholder(R.drawable.default_avatar)
                .into(imageView);
    }

    /**
     * Holds the pair fixed at bind time, so a tap reports the comment and reply the row showed
     * when it was drawn.
     */
    private class ReplyViewClickListener implements View.OnClickListener {
        private final Comment comment;
        private final Comment replyComment;

        ReplyViewClickListener(Comment comment, Comment replyComment) {
            this.comment = comment;
            this.replyComment = replyComment;
        }

        @Override
        public void onClick(View v) {
            if (replyClickListener != null) {
                replyClickListener.onReplyClick(v, comment, replyComment);
            }
        }
    }
}
