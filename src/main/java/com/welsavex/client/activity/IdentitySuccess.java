/*
 * Confirmation screen at the end of the identity flow, opened by IdentitySubmitActivity after the
 * server accepts the submission; it only sets up its layout and toolbar and wires the close
 * control.
 */
package com.welsavex.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.user.UserInfoActivity;

/**
 * Shown after a successful submission. Close opens UserInfoActivity and finishes this screen, so
 * Back does not return here.
 */
public class IdentitySuccess extends BaseActivity{
    private TextView  tv_close;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.identity_success);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tv_close = (TextView) findViewById(R.id.close);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens UserInfoActivity as a new screen rather than going back, since the screens
                // that led here have already been finished.
                Intent intent=new Intent(IdentitySuccess.this,UserInfoActivity.class);
                startActivity(intent);
                IdentitySuccess.this.finish();
            }
        });
    }


}
