/*
 * Binds each CustomerBase to a list row showing its avatar, nickname and signature. The avatar
 * loads through ImageLoader with the avatar transform, and a default image shows until it is
 * ready.
 */
package com.welsavex.client.act;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welsavex.R;
import com.welsavex.glide.AvatarModel;
import com.welsavex.glide.ImageLoader;
import com.welsavex.server.domain.CustomerBase;

/**
 * Rows of a member list: avatar, nickname and signature.
 */
public class MemberAdapter extends BaseQuickAdapter<CustomerBase> {

    public MemberAdapter() {
        // No initial list is passed; members arrive later through the base adapter.
        super(R.layout.act_buyer_list_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerBase item) {
        ImageLoader.with(mContext)
                .load(new AvatarModel(item.getHeadImgAbs()))
                .bitmapTransform(ImageLoader.avatarTransform())
                .placeholder(R.drawable.default_avatar)
                .into((ImageView) helper.getView(R.id.image_avatar));
        helper.setText(R.id.text_name, item.getNickName())
                .setText(R.id.text_sign, item.getSignature());
    }
}
