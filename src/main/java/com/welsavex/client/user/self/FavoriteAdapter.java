/*
 * Binds each collected activity to a favorite_act_item row. The cover loads through OssImage with
 * both fit flags on, so OSS covers are fetched at the view's size. The row shows the title,
 * formatted start time and address. The cancel button is registered as a child click, so the
 * hosting screen handles it through the adapter's child-click listener, not the row click.
 */
package com.welsavex.client.user.self;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welsavex.R;
import com.welsavex.glide.ImageLoader;
import com.welsavex.glide.OssImage;
import com.welsavex.server.domain.ActivityCollectItem;

/**
 * MyFavoriteActivity's rows: a collected activity with its cover, title, start time and address,
 * and a cancel button (a child click).
 */
public class FavoriteAdapter extends BaseQuickAdapter<ActivityCollectItem> {

    public FavoriteAdapter() {
        super(R.layout.favorite_act_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityCollectItem item) {
        ImageLoader.with(mContext)
                .load(new OssImage(item.getPictureUrlAbs(), true, true))
                .placeholder(R.drawable.placeholder)
                .into((ImageView) helper.getView(R.id.image_cover));
        // The start time is passed as the argument of the format_date_time string resource, so how
        // it looks depends on that resource's format specifier.
        helper.setText(R.id.text_name, item.getTitle())
                .setText(R.id.text_time, mContext.getString(R.string.format_date_time, item.getStartTime()))
                .setText(R.id.text_address, item.getAddress())
                .addOnClickListener(R.id.btn_cancel);
    }
}
