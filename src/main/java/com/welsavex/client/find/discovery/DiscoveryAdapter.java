package com.welsavex.client.find.discovery;

import android.content.Context;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welsavex.R;
import com.welsavex.glide.AvatarModel;
import com.welsavex.glide.ImageLoader;
import com.welsavex.glide.OssImage;
import com.welsavex.server.domain.Comment;
import com.welsavex.server.domain.CommentCustomer;
import com.welsavex.server.domain.Customer;
import com.welsavex.server.domain.Discovery;
import com.welsavex.server.domain.Thumbsup;
import com.welsavex.util.UserSession;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Discovery feed rows (square, my publications, a user's home page): author, text, pictures, like
 * and comment counts and the first comments. The author's avatar, the text, the picture area, the
 * like and comment controls, the comments and the more button (its tag is the discovery id) are
 * reported as item-child clicks; each list handles the ids it knows.
 */
public class DiscoveryAdapter extends BaseQuickAdapter<Discovery> {
    /**
     * At most this many comments are shown under a row.
     */
    private static final int NEW_COMMENT_COUNT = 2;

    private final DateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private final int imageSize;
    private final int spacing;

    public DiscoveryAdapter(Context context) {
        super(R.layout.discovery_item, null);
        imageSize = context.getResources().getDimensionPixelSize(R.dimen.discovery_item_image_size);
        spacing = context.getResources().getDimensionPixelSize(R.dimen.spacing_small);
    }

    @Override
    protected void convert(BaseViewHolder helper, Discovery item) {
        Customer customer = item.getCustomer();
        helper.setText(R.id.text_name, customer == null ? null : customer.getNickName())
                .setText(R.id.text_time, item.getCreateDate() == null ? null : dateFormat.format(item.getCreateDate()))
                .setText(R.id.text_content, item.getContent())
                .setText(R.id.tv_like, String.valueOf(item.getLikeAmount()))
                .setText(R.id.tv_user_comment, String.valueOf(item.getCommentAmount()))
                .addOnClickListener(R.id.iv_user_avatar)
                .addOnClickListener(R.id.iv_discovery_more_opt)
                .addOnClickListener(R.id.text_content)
                .addOnClickListener(R.id.view_click_discover_detail)
                .addOnClickListener(R.id.rl_like)
                .addOnClickListener(R.id.tv_like)
                .addOnClickListener(R.id.rl_comment)
                .addOnClickListener(R.id.tv_user_comment)
                .addOnClickListener(R.id.rv_new_comment);

        // The report menu reads the target id from the more button's tag.
        helper.getView(R.id.iv_discovery_more_opt).setTag(item.getDiscoveryId());

        Glide.with(mContext)
                .load(new AvatarModel(customer == null ? null : customer.getHeadImgAbs()))
                .placeholder(R.drawable.default_avatar)
                .transform(ImageLoader.getAvatarTransformations())
                .into((ImageView) helper.getView(R.id.iv_user_avatar));

        // The heart is full (disabled) once the current user is among the likers.
        helper.getView(R.id.iv_like).setEnabled(!isLikedByMe(item));

        setImages((GridLayout) helper.getView(R.id.image_grid), item.getPictureListAbs());
        setNewComments(helper, item.getCommentlist());
    }

    private boolean isLikedByMe(Discovery item) {
        String userId = UserSession.getUserId();
        if (userId == null) {
            return false;
        }
        if (item.getThumbsups() != null) {
            for (Thumbsup thumbsup : item.getThumbsups()) {
                if (userId.equals(thumbsup.getCustomerId())) {
                    return true;
                }
            }
        }
        if (item.getLikeCustomer() != null) {
            for (CommentCustomer liker : item.getLikeCustomer()) {
                if (liker != null && userId.equals(liker.getCustomerId())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void setImages(GridLayout imageGrid, List<String> imageUrls) {
        // Rows are recycled, so the previous item's pictures go first.
        imageGrid.removeAllViews();
        if (imageUrls == null) {
            return;
        }
        int columnCount = imageGrid.getColumnCount();
        for (int i = 0; i < imageUrls.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.width = layoutParams.height = imageSize;
            layoutParams.topMargin = spacing;
            if (i % columnCount != 0) {
                layoutParams.leftMargin = spacing;
            }
            imageGrid.addView(imageView, layoutParams);
            Glide.with(mContext).load(new OssImage(imageUrls.get(i), true, true))
                    .placeholder(R.drawable.placeholder).into(imageView);
        }
    }

    /**
     * "昵称：内容" lines of the first comments of the list; hidden when there are none.
     */
    private void setNewComments(BaseViewHolder helper, List<Comment> comments) {
        StringBuilder text = new StringBuilder();
        if (comments != null) {
            for (int i = 0; i < comments.size() && i < NEW_COMMENT_COUNT; i++) {
                Comment comment = comments.get(i);
                CommentCustomer author = comment.getCommentCustomer();
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(author == null ? "" : author.getNickName()).append("：").append(comment.getCommentContent());
            }
        }
        helper.setText(R.id.rv_new_comment, text);
        helper.getView(R.id.rv_new_comment).setVisibility(text.length() > 0 ? android.view.View.VISIBLE : android.view.View.GONE);
    }
}
