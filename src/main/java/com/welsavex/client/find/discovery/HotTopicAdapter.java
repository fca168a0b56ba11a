/*
 * Fills the hot-topic strip in the square's header: each row loads the topic's picture,
 * centre-cropped with rounded corners, and sets its title. Rows take no clicks here, so whatever
 * shows the strip handles them.
 */
package com.welsavex.client.find.discovery;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welsavex.R;
import com.welsavex.glide.ImageLoader;
import com.welsavex.glide.OssImage;
import com.welsavex.server.domain.Topic;

/**
 * The hot topics across the square's header: picture and title of each.
 */
public class HotTopicAdapter extends BaseQuickAdapter<Topic> {

    public HotTopicAdapter() {
        // Null data starts the adapter with no rows until topics are set on it.
        super(R.layout.square_list_item_hot_topic, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Topic item) {
        // The placeholder stays up until the picture has loaded, and it remains if the picture
        // fails to load.
        ImageLoader.with(mContext)
                .load(new OssImage(item.getPictureAbs(), true, true))
                .bitmapTransform(ImageLoader.centerCrop(), ImageLoader.roundedCorners())
                .placeholder(R.drawable.placeholder)
                .into((ImageView) helper.getView(R.id.iv_topic_img));
        // setText on a recycled row replaces the previous topic's title.
        helper.setText(R.id.tv_topic_title, item.getTopicTitle());
    }
}
