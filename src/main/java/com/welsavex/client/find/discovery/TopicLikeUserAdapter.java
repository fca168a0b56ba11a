/*
 * Shows a topic participant's avatar in each row of a layout chosen by the caller. That layout
 * must contain an ImageView with id iv_user_avatar.
 */
package com.welsavex.client.find.discovery;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welsavex.R;
import com.welsavex.glide.AvatarModel;
import com.welsavex.glide.ImageLoader;
import com.welsavex.server.domain.CustomerBase;

/**
 * The avatars of a topic's participants, in a row of the given layout (its ImageView
 * iv_user_avatar).
 */
public class TopicLikeUserAdapter extends BaseQuickAdapter<CustomerBase> {

    /**
     * The layout is a parameter, so one adapter can serve different avatar sizes or arrangements,
     * and the list starts empty.
     */
    public TopicLikeUserAdapter(int layoutResId) {
        super(layoutResId, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerBase item) {
        // Uses the default avatar as the placeholder while the picture loads and when it has no
        // picture.
        ImageLoader.with(mContext)
                .load(new AvatarModel(item.getHeadImgAbs()))
                .bitmapTransform(ImageLoader.getAvatarTransformations())
                .placeholder(R.drawable.default_avatar)
                .into((ImageView) helper.getView(R.id.iv_user_avatar));
    }
}
