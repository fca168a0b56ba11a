/*
 * Binds each follow relation to the same focus_list_item row that the fans list uses. Here the
 * followed user is shown: a round avatar with the default placeholder, the nickname and the
 * school. The adapter starts empty and is filled later by the hosting screen.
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
 * MyFocusActivity's rows: each user the logged-in user follows, with avatar, name and school.
 */
public class FocusAdapter extends BaseQuickAdapter<MyConcern> {

    public FocusAdapter() {
        super(R.layout.focus_list_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyConcern item) {
        // The followed side of the relation is read here, where FansAdapter reads the follower. No
        // status text is set for these rows.
        Customer user = item.getFollowed();
        ImageLoader.with(mContext)
                .load(new AvatarModel(user.getHeadImgAbs()))
                .bitmapTransform(ImageLoader.avatarTransform())
                .placeholder(R.drawable.default_avatar)
                .into((ImageView) helper.getView(R.id.image_avatar));
        helper.setText(R.id.text_name, user.getNickName())
                .setText(R.id.text_school, "学校：" + ObjectUtils.toString(user.getUniversityName(), "无"));
    }
}
