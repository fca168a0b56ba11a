package com.welsavex.client.find.parttime;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welsavex.R;
import com.welsavex.server.domain.ParttimeJob;
import com.welsavex.server.domain.ParttimeType;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Binds one job per row of the part-time list.
 */
public class PartTimeListAdapter extends BaseQuickAdapter<ParttimeJob> {

    private DateFormat dateFormat = new SimpleDateFormat("MM-dd");
    /**
     * Creation time shows the year; start and end show only month and day.
     */
    private DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");

    public PartTimeListAdapter() {
        // Starts with no data; rows arrive through setNewData and addData.
        super(R.layout.parttime_list_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, ParttimeJob item) {
        // Unlike the detail screen, there is no null check here. Every listed job must carry a
        // type.
        ParttimeType type = item.getParttimeType();
        helper.setText(R.id.text_type, type.getName())
                .setText(R.id.text_title, item.getTitle())
                .setText(R.id.text_desc, item.getCity() + " "
                        + dateFormat.format(item.getStartTime())
                        + " — " + dateFormat.format(item.getEndTime()))
                .setText(R.id.text_time, dateFormat2.format(item.getCreateTime()));

        SpannableStringBuilder priceText = new SpannableStringBuilder(item.getPrice() + "元");
        // EXCLUSIVE_EXCLUSIVE keeps the text appended below unstyled. Only "<price>元" gets the
        // larger primary-colour look.
        priceText.setSpan(new TextAppearanceSpan(mContext, R.style.TextAppearance_App_Medium), 0, priceText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceText.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_primary)), 0, priceText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceText.append("/").append(item.getPayMethodUnit()).append("\n[").append(item.getPayMethodName()).append("]");
        helper.setText(R.id.text_price, priceText);

        // parseColor throws IllegalArgumentException on any string that is not a colour it
        // recognises, such as "#RRGGBB".
        int color = Color.parseColor(type.getColor());
        TextView textView = helper.getView(R.id.text_type);
        ViewCompat.setBackgroundTintList(textView, ColorStateList.valueOf(color));
    }
}
