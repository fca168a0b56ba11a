/*
 * Binds each Customer to a focus_list_item row. The base adapter starts with no data and calls
 * convert for each row it shows.
 */
package com.welsavex.client.find;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welsavex.R;
import com.welsavex.glide.AvatarModel;
import com.welsavex.glide.ImageLoader;
import com.welsavex.server.domain.Customer;
import com.welsavex.util.ObjectUtils;

/**
 * Rows of the recommended experts: avatar, nickname, school and whether the user follows them.
 */
public class ExpertAdapter extends BaseQuickAdapter<Customer> {

    public ExpertAdapter() {
        super(R.layout.focus_list_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Customer item) {
        // Loads the avatar through AvatarModel with the shared avatar transform and shows the
        // default avatar until the image arrives.
        ImageLoader.with(mContext)
                .load(new AvatarModel(item.getHeadImgAbs()))
                .bitmapTransform(ImageLoader.avatarTransform())
                .placeholder(R.drawable.default_avatar)
                .into((ImageView) helper.getView(R.id.image_avatar));
        // The school is prefixed with 学校：. Boolean.TRUE.equals treats a null concern the same as
        // false, so both show 未关注.
        helper.setText(R.id.text_name, item.getNickName())
                .setText(R.id.text_school, "学校：" + ObjectUtils.toString(item.getUniversityName(), "无"))
                .setText(R.id.text_status, Boolean.TRUE.equals(item.getConcern()) ? "已关注" : "未关注");
    }
}
