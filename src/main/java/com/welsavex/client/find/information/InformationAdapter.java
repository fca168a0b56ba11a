/*
 * Fills an information list row with the item's title, subtitle and a comment count line, with no
 * clicks bound here.
 */
package com.welsavex.client.find.information;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welsavex.R;
import com.welsavex.server.domain.Information;

/**
 * Rows of the information list: title, subtitle and comment count.
 */
public class InformationAdapter extends BaseQuickAdapter<Information> {

    public InformationAdapter() {
        super(R.layout.information_list_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Information item) {
        // The count is joined to a fixed Chinese suffix, for example 3 becomes "3条评论".
        helper.setText(R.id.information_title, item.getTitle())
                .setText(R.id.information_sub_title, item.getSubtitle())
                .setText(R.id.text_comment_count, item.getCommentAmount() + "条评论");
    }
}
