package com.welsavex.client.social.association;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welsavex.R;
import com.welsavex.glide.ImageLoader;
import com.welsavex.server.domain.Association;

import java.util.List;

/**
 * The associations the user has joined, one row each (logo and name), in the same row layout as
 * the owned association that MyAssociationFragment adds above them as a header.
 */
public class AssociationAdapter extends BaseQuickAdapter<Association> {

    public AssociationAdapter(List<Association> data) {
        super(R.layout.item_my_association, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Association item) {
        helper.setText(R.id.tv_association_name, item.getName());
        ImageLoader.with(mContext).load(item.getLogoAbs()).placeholder(R.drawable.default_avatar)
                .transform(ImageLoader.centerCrop(), ImageLoader.circleCrop())
                .into((ImageView) helper.getView(R.id.iv_association_icon));
    }
}
