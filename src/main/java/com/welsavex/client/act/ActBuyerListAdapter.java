/*
 * Binds each participating Customer to an act_buyer_list_item row: a round avatar loaded through
 * Glide, plus the nickname and signature text. The adapter is created without data, and the owning
 * screen fills it page by page.
 */
package com.welsavex.client.act;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welsavex.R;
import com.welsavex.glide.GlideUtils;
import com.welsavex.glide.OssImage;
import com.welsavex.server.domain.Customer;

/**
 * 参与活动的用户列表
 *
 */

public class ActBuyerListAdapter extends BaseQuickAdapter<Customer> {

    public ActBuyerListAdapter() {
        super(R.layout.act_buyer_list_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Customer item) {
        // The image is center-cropped first, then the circle transformation masks it round. The
        // default avatar shows until the image loads.
        Glide.with(mContext)
                .load(new OssImage(item.getHeadImgAbs(), true, true))
                .placeholder(R.drawable.default_avatar)
                .bitmapTransform(GlideUtils.getCenterCrop(), GlideUtils.getCircleTransformation())
                .into((ImageView) helper.getView(R.id.image_avatar));

        helper.setText(R.id.text_name, item.getNickName())
                .setText(R.id.text_sign, item.getSignature());
    }

}
