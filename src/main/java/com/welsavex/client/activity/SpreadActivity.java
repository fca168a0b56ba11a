/*
 * Invitation screen that loads the current user's invite QR code with Picasso, showing a
 * placeholder until it arrives. The share button builds a OnekeyShare panel whose link is a
 * registration page carrying the inviter's customer id. Both paths read UserUtils.getUserInfo()
 * without a null check, so the screen expects a logged-in user.
 */
package com.welsavex.client.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.squareup.picasso.Picasso;
import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.util.UserUtils;

/**
 * 我的邀请
 */
public class SpreadActivity extends BaseActivity{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spread);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView viewQrcode = (ImageView) findViewById(R.id.qrcode);
        Picasso.with(this)
                .load(UserUtils.getUserInfo().getInviteQRCodeUrl())
                .placeholder(R.drawable.placeholder)
                .into(viewQrcode);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_share:
                OnekeyShare oks = new OnekeyShare();
                //关闭sso授权
                oks.disableSSOWhenAuthorize();
                oks.setSilent(true);
                // title标题
                oks.setTitle("青禾活动");
                // text是分享文本
                oks.setText("赶紧来注册吧～");
                // imageUrl是图片的网络路径
                oks.setImageUrl("http://img.app.example/logo.png");
                // 注册链接，带上邀请人id
                String url="https://m.app.example/register.html?inviterId="+UserUtils.getUserInfo().getCustomerId();
                // The same invite link is used both as the title link and as the shared content
                // link.
                oks.setTitleUrl(url);
                oks.setUrl(url);

                // 启动分享GUI
                oks.show(this);
                break;
            default:
                // Clicks on any other view go to BaseActivity.
                super.onClick(view);
        }
    }
}
