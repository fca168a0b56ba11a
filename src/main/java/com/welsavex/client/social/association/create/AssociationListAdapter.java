/*
 * Binds each Association to the association_list_item row through BaseQuickAdapter's convert
 * callback. The three text fields are set in one chained call, then the logo is loaded
 * asynchronously with a placeholder and the logo transform.
 */
package com.welsavex.client.social.association.create;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welsavex.R;
import com.welsavex.glide.AvatarModel;
import com.welsavex.glide.ImageLoader;
import com.welsavex.server.domain.Association;

import java.util.List;

/**
 * Association rows: logo, name, school and member count.
 */
public class AssociationListAdapter extends BaseQuickAdapter<Association> {

    /**
     * Passes null as the data list, for callers that set the adapter first and load rows into it
     * later.
     */
    public AssociationListAdapter() {
        this(null);
    }

    public AssociationListAdapter(List<Association> data) {
        super(R.layout.association_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Association item) {
        // The member count is the apply list's count followed by 人, so a count of 12 shows "12人".
        // With no apply list the field is set to an empty string, so a recycled row never keeps
        // another association's number.
        helper.setText(R.id.tv_association_name, item.getName())
                .setText(R.id.tv_association_school, item.getUniversityName())
                .setText(R.id.tv_member_count, item.getApplylist() != null ? item.getApplylist().getCount() + "人" : "");
        ImageLoader.with(mContext)
                .load(new AvatarModel(item.getLogoAbs()))
                .placeholder(R.drawable.association_placeholder)
                .bitmapTransform(ImageLoader.logoTransform())
                .into((ImageView) helper.getView(R.id.iv_association_logo));
    }
}
