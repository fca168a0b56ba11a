/*
 * Fills a topic list row with the topic's picture, centre-cropped with rounded corners, its title,
 * its description and its heat line. The adapter starts with no data and handles no clicks itself.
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
 * Rows of the topic list: picture, title, description and heat (扇风 count).
 */
public class TopicAdapter extends BaseQuickAdapter<Topic> {

    public TopicAdapter() {
        super(R.layout.topic_list_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Topic item) {
        ImageLoader.with(mContext)
                .load(new OssImage(item.getPictureAbs(), true, true))
                .bitmapTransform(ImageLoader.centerCrop(), ImageLoader.roundedCorners())
                .placeholder(R.drawable.placeholder)
                .into((ImageView) helper.getView(R.id.iv_topic_img));
        // The heat line is the topic_fan_wind string resource with getFanWind() as its format
        // argument, so the wording and number layout live in resources, not here.
        helper.setText(R.id.tv_topic_title, item.getTopicTitle())
                .setText(R.id.tv_topic_desc, item.getDescription())
                .setText(R.id.tv_fan_wind, mContext.getString(R.string.topic_fan_wind, item.getFanWind()));
    }
}
