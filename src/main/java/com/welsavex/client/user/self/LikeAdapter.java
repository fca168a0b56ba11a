/*
 * Binds each thumbs-up record to a my_like_list_item row, using the customer who gave the like.
 * The row shows that customer's nickname and signature, and Glide loads the avatar as a circle
 * with the default avatar as placeholder. The adapter starts empty and is filled later by the
 * hosting screen.
 */
package com.welsavex.client.user.self;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welsavex.R;
import com.welsavex.glide.AvatarModel;
import com.welsavex.glide.ImageLoader;
import com.welsavex.server.domain.ThumbSupCustomer;
import com.welsavex.server.domain.Thumbsup;

/**
 * MyLikeActivity's rows: each user who liked the logged-in user's content, with avatar, name and
 * signature.
 */
public class LikeAdapter extends BaseQuickAdapter<Thumbsup> {

    public LikeAdapter() {
        super(R.layout.my_like_list_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Thumbsup item) {
        ThumbSupCustomer customer = item.getCustomer();
        helper.setText(R.id.text_name, customer.getNickName())
                .setText(R.id.text_sign, customer.getSignature());
        // Glide's into() cancels any earlier request on the same image view, so a recycled row
        // never ends up showing an older row's avatar.
        ImageLoader.with(mContext)
                .load(new AvatarModel(customer.getHeadImgAbs()))
                .bitmapTransform(ImageLoader.avatarTransform())
                .placeholder(R.drawable.default_avatar)
                .into((ImageView) helper.getView(R.id.image_avatar));
    }
}
