/*
 * Shows one exchange order taken from the launching intent: onCreate binds the views, installs the
 * toolbar, then updateInfo fills the labels from the Exchange, its Credit item and its
 * OrderReceiveAddress. The Exchange must arrive as a Serializable extra under the key "exchange",
 * which ExchangeRecordActivity supplies when a list row is tapped. View binding has to finish
 * before updateInfo runs, because the bound fields are null until then.
 */
package com.welsavex.client.mall.exchange;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.FitSystemNoInsetLayout;
import com.welsavex.client.common.ToolbarFitSystemWindowsListener;
import com.welsavex.glide.OssImage;
import com.welsavex.server.domain.Credit;
import com.welsavex.server.domain.Exchange;
import com.welsavex.server.domain.OrderReceiveAddress;

import java.math.BigDecimal;

public class ExchangeDetailActivity extends BaseActivity{

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.text_no)
    TextView textNo;
    @BindView(R.id.text_status)
    TextView textStatus;
    @BindView(R.id.text_time)
    TextView textTime;
    @BindView(R.id.text_address)
    TextView textAddress;
    @BindView(R.id.image_cover)
    ImageView imageCover;
    @BindView(R.id.text_name)
    TextView textName;
    @BindView(R.id.text_price)
    TextView textPrice;
    @BindView(R.id.original_price)
    TextView originalPrice;
    @BindView(R.id.text_pay_price)
    TextView textPayPrice;
    @BindView(R.id.text_true_pay)
    TextView textTruePay;
    @BindView(R.id.text_pay_time)
    TextView textPayTime;
    @BindView(R.id.layout_root)
    FitSystemNoInsetLayout layoutRoot;

    /**
     * Order being shown; set once in onCreate from the intent and read only by updateInfo.
     */
    private Exchange exchange;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exchange_detail);
        // Binding must come before initView and updateInfo, since both use the bound view fields.
        ButterKnife.bind(this);

        exchange = (Exchange) getIntent().getSerializableExtra("exchange");

        initView();
        updateInfo();
    }

    private void initView(){
        // Routes the root layout's window-inset callbacks to a ToolbarFitSystemWindowsListener
        // that wraps the toolbar.
        layoutRoot.setOnFitSystemWindowsListener(new ToolbarFitSystemWindowsListener(toolbar));

        setSupportActionBar(toolbar);
    }

    private void updateInfo(){
        Credit credit = exchange.getCredit();
        OrderReceiveAddress orderReceiveAddress = exchange.getReceiveAddress();
        textNo.setText("订单号：" + exchange.getExchangeNo());
        textStatus.setText(exchange.getExchangeStatus().getDesc());

        SpannableStringBuilder spannable = new SpannableStringBuilder("收货人："
                + orderReceiveAddress.getContactPersonName() + " "
                + orderReceiveAddress.getContactTel());
        // Styles only the contact line: the span ends at the current length and its end is
        // exclusive, so the address line appended next keeps the default appearance.
        spannable.setSpan(new TextAppearanceSpan(this,
                        R.style.TextAppearance_App_Medium), 0, spannable.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textAddress.setText(spannable);
        // Province, city, area and street address are joined with no separators between them.
        textAddress.append("\n收货地址：" + orderReceiveAddress.getProvince() + orderReceiveAddress.getCity() +
                orderReceiveAddress.getArea() + orderReceiveAddress.getCustomerAddress());

        Glide.with(this)
                .load(new OssImage(credit.getCoverPictureAbs(), true, true))
                .placeholder(R.drawable.placeholder)
                .into(imageCover);

        textName.setText(credit.getName());
        textPrice.setText(credit.getSchoolCoinSale() + "校币");
        // ORing the flag keeps the existing paint flags and adds a strike-through to the original
        // price.
        originalPrice.setPaintFlags(originalPrice.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
        // Shifts the stored value two decimal places, so 1999 shows as ￥19.99; BigDecimal does
        // this without the rounding noise a double division could add.
        originalPrice.setText("￥" + BigDecimal.valueOf(credit.getOriginalPrice()).movePointLeft(2));

        // The same exchange amount fills both the order price field and the actual-payment field.
        textPayPrice.setText(String.valueOf(exchange.getSchoolColinAmount()));
        textTruePay.setText(exchange.getSchoolColinAmount() + "校币");
        textPayTime.setText("下单时间：" + getString(R.string.format_date_time, exchange.getCreateTime()));

    }
}
