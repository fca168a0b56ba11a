/*
 * Displays one event ticket built entirely from Intent extras: title, publisher, date range,
 * address, type, price and serial number. The image at ticketUrl is loaded into the QR code view.
 * The only network call is that image load.
 */
package com.welsavex.client.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;

import java.math.BigDecimal;

public class MyTicketActivity extends BaseActivity {

    private TextView tv_title;
    private TextView tv_reporter;
    private TextView tv_date;
    private TextView tv_address;
    private TextView tv_type;
    private TextView tv_money;
    private ImageView iv_qrcode;
    private TextView tvNumber;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_ticket);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tv_title = (TextView) findViewById(R.id.ticket_title);
        tv_reporter= (TextView) findViewById(R.id.ticket_reporter);
        tv_date = (TextView) findViewById(R.id.ticket_date);
        tv_address= (TextView) findViewById(R.id.ticket_address);
        tv_type = (TextView) findViewById(R.id.ticket_type);
        tv_money= (TextView) findViewById(R.id.ticket_money);
        iv_qrcode= (ImageView) findViewById(R.id.ticket_qrcode);
        tvNumber= (TextView) findViewById(R.id.serial_number);
        initData();
    }

    /**
     * Each extra is read by the key the launching screen supplies; a missing string extra reaches
     * the views as null.
     */
    private void initData() {
        tv_title.setText(getIntent().getStringExtra("title"));
        tv_reporter.setText("报名者："+getIntent().getStringExtra("activityPublisher"));
        // The two dates arrive as already formatted strings and are joined with a tilde.
        tv_date.setText(getIntent().getStringExtra("activityStartDate")+" ~ "+getIntent().getStringExtra("activityEndDate"));
        tv_address.setText(getIntent().getStringExtra("address"));
        tv_type.setText(getIntent().getStringExtra("orderType"));
        String ticketUrl=getIntent().getStringExtra("ticketUrl");
        // Picasso shows the placeholder until the image at ticketUrl has loaded.
        Picasso.with(this).load(ticketUrl).placeholder(R.drawable.placeholder).into(iv_qrcode);
        long money = getIntent().getLongExtra("ticketPrice",0);
        // The price is shifted two decimal places, so 1999 shows as 19.99; a value of 0, a missing
        // extra (default 0) or any negative value shows the free label instead.
        tv_money.setText(money>0 ? BigDecimal.valueOf(money).movePointLeft(2).toString() : "免费");
        tvNumber.setText("NO."+getIntent().getStringExtra("serialNumber"));
    }
}
