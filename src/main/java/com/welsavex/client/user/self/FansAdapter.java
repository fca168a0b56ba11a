/*
 * Binds each follow relation to a focus_list_item row, showing the follower side as the fan. Glide
 * loads the fan's avatar as a circle with the default avatar as placeholder, and the row shows the
 * nickname, school and follow-back status. The adapter starts with no data, and rows are supplied
 * later through the base adapter.
 */
package com.welsavex.client.user.self;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welsavex.R;
import com.welsavex.glide.AvatarModel;
import com.welsavex.glide.ImageLoader;
import com.welsavex.server.domain.Customer;
import com.welsavex.server.domain.MyConcern;
import com.welsavex.util.ObjectUtils;

/**
 * MyFansActivity's rows: each fan (the follower of the relation) with avatar, name and school,
 * and whether the logged-in user follows the fan back.
 */
public class FansAdapter extends BaseQuickAdapter<MyConcern> {

    public FansAdapter() {
        super(R.layout.focus_list_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyConcern item) {
        Customer fan = item.getFollower();
        ImageLoader.with(mContext)
                .load(new AvatarModel(fan.getHeadImgAbs()))
                .bitmapTransform(ImageLoader.avatarTransform())
                .placeholder(R.drawable.default_avatar)
                .into((ImageView) helper.getView(R.id.image_avatar));
        // Boolean.TRUE.equals treats a null concern value as not followed, so only an explicit
        // true shows the followed label.
        helper.setText(R.id.text_name, fan.getNickName())
                .setText(R.id.text_school, "学校：" + ObjectUtils.toString(fan.getUniversityName(), "无"))
                .setText(R.id.text_status, Boolean.TRUE.equals(fan.getConcern()) ? "已关注" : "未关注");
    }
}
