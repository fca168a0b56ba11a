/*
 * Binds one comment per list row: nickname, formatted creation time, circular avatar, text body
 * and any attached pictures. The reply button's clicks are registered as child clicks so the
 * hosting list can react to them, and the showReply flag, fixed at construction, decides whether
 * that button is shown.
 */
package com.welsavex.client.comment;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welsavex.R;
import com.welsavex.glide.GlideUtils;
import com.welsavex.glide.OssImage;
import com.welsavex.server.domain.Comment;
import com.welsavex.server.domain.CommentCustomer;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<Comment> {
    private final boolean showReply;

    public CommentAdapter(boolean showReply) {
        super(R.layout.comment_list_item, null);
        this.showReply = showReply;
    }

    @Override
    protected void convert(BaseViewHolder helper, Comment item) {
        CommentCustomer customer = item.getCommentCustomer();
        CommentCustomer pcomCustomer = item.getPcomCustomer();
        // This only hides the button. Since the flag is the same for every row, a recycled row
        // never needs it made visible again.
        if (!showReply) {
            helper.setVisible(R.id.btn_reply, false);
        }
        helper.setText(R.id.text_name, customer.getNickName())
                .setText(R.id.text_time, mContext.getString(R.string.format_date_time, item.getCreateDate()))
                .addOnClickListener(R.id.btn_reply);

        Glide.with(mContext)
                .load(new OssImage(customer.getHeadImgAbs(), true, true))
                .placeholder(R.drawable.default_avatar)
                .bitmapTransform(GlideUtils.getCenterCrop(), GlideUtils.getCircleTransformation())
                .into((ImageView) helper.getView(R.id.image_avatar));

        TextView textContent = helper.getView(R.id.text_content);
        // A reply row starts with a reply-to prefix whose nickname is coloured through an HTML
        // font tag. Otherwise the text is reset to empty so that a recycled row does not keep the
        // previous row's prefix before the append below.
        if (pcomCustomer != null)
            textContent.setText(Html.fromHtml("回复<font color='#FF3A3B'>" + pcomCustomer.getNickName() + "</font>："));
        else
            textContent.setText("");
        LinearLayout layoutImages = helper.getView(R.id.layout_images);
        textContent.append(item.getCommentContent());
        List<String> pictures = item.getPicturesAbs();
        // Rows are recycled, so the picture views added for a previous comment must be removed
        // first, or they would pile up.
        layoutImages.removeAllViews();
        if (pictures != null && !pictures.isEmpty()) {
            for (String picture : pictures) {
                ImageView imageView = new ImageView(mContext) {
                    @Override
                    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

                        // When the width is fixed, the height is forced to match it, so a
                        // 300px-wide slot yields a 300x300 square. Other width modes measure
                        // normally.
                        switch (widthMode) {
                            case MeasureSpec.EXACTLY:
                                int widthSize = MeasureSpec.getSize(widthMeasureSpec);
                                int heightSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
                                super.onMeasure(widthMeasureSpec, heightSpec);
                                break;
                            default:
                                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                                break;
                        }
                    }
                };
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Zero width with weight 1 splits the row equally: three pictures in a 900px row
                // get 300px each, which onMeasure turns into squares.
                layoutImages.addView(imageView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                Glide.with(mContext)
                        .load(new OssImage(picture, true, true))
                        .placeholder(R.drawable.placeholder)
                        .into(imageView);
            }
        }
    }
}
