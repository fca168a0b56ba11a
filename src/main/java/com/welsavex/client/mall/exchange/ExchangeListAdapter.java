/*
 * Renders each Exchange in the exchange history list as one exchange_list_item row, filling the
 * cover image, name, coin amount, a price summary and a status badge whose tint comes from the
 * exchange status.
 */
package com.welsavex.client.mall.exchange;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welsavex.R;
import com.welsavex.glide.OssImage;
import com.welsavex.server.domain.Credit;
import com.welsavex.server.domain.Exchange;

import java.math.BigDecimal;

public class ExchangeListAdapter extends BaseQuickAdapter<Exchange> {

    public ExchangeListAdapter() {
        // Starts with null data; rows arrive later through setNewData or addData from
        // ExchangeRecordActivity.
        super(R.layout.exchange_list_item, null);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Exchange exchange) {
        Credit credit = exchange.getCredit();
        Glide.with(mContext).load(new OssImage(credit.getCoverPictureAbs(), true, true))
                .placeholder(R.drawable.placeholder)
                .into((ImageView) baseViewHolder.getView(R.id.image_cover));
        // The description joins the original price, shifted two decimal places, with the sales
        // volume, so 1999 and 35 give "￥19.99 | 35" followed by the exchanged-count label.
        baseViewHolder.setText(R.id.text_name, credit.getName())
                .setText(R.id.text_price, String.valueOf(exchange.getSchoolColinAmount()))
                .setText(R.id.text_desc, "￥" +
                        BigDecimal.valueOf(credit.getOriginalPrice()).movePointLeft(2)
                        + " | " + credit.getSalesVolume() + "人已兑换")
                .setText(R.id.text_status, exchange.getExchangeStatus().getDesc());
        // Color.parseColor throws IllegalArgumentException if the status color string is not in a
        // recognized format; tinting through ViewCompat keeps this working on older API levels.
        ViewCompat.setBackgroundTintList(baseViewHolder.getView(R.id.text_status),
                ColorStateList.valueOf(Color.parseColor(exchange.getExchangeStatus().getColor())));

    }
}
