/*
 * Shows a static about page: onCreate inflates the layout, binds the annotated views, then
 * initView installs the toolbar as the action bar, lets the root layout pad the toolbar for system
 * window insets, and writes a fixed version label. The two bound buttons both go through onClick,
 * where one opens the app store listing and the other copies text to the clipboard.
 */
package com.welsavex.client.user;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.FitSystemNoInsetLayout;
import com.welsavex.client.common.ToolbarFitSystemWindowsListener;
import com.welsavex.util.ToastUtils;

public class AboutUsActivity extends BaseActivity {
    @BindView(R.id.text_company)
    TextView textCompany;
    @BindView(R.id.image_slogan)
    ImageView imageSlogan;
    @BindView(R.id.btn_market)
    AppCompatButton btnMarket;
    @BindView(R.id.image_qrcode)
    ImageView imageQrcode;
    @BindView(R.id.wx_tip)
    TextView wxTip;
    @BindView(R.id.btn_copy_small)
    AppCompatTextView btnCopySmall;
    @BindView(R.id.btn_copy)
    TextView btnCopy;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.layout_root)
    FitSystemNoInsetLayout layoutRoot;
    @BindView(R.id.text_version)
    TextView textVersion;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);
        // Binding has to follow setContentView because the views are looked up in the inflated
        // layout, and initView needs the fields to be set.
        ButterKnife.bind(this);
        initView();
    }

    @OnClick({R.id.btn_market, R.id.btn_copy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_market:
                try {
                    // The market scheme opens the store listing for this package. A device with no
                    // store app throws ActivityNotFoundException, which is turned into a toast
                    // instead of a crash.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.welsavex")));
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showToast("啊哦，您的爱机上没有安装应用市场@_@");
                }
                break;
            case R.id.btn_copy:
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The same string serves as both the clip label and the copied text.
                clipboardManager.setPrimaryClip(ClipData.newPlainText("示例公众号", "示例公众号"));
                ToastUtils.showToast("已复制公众号");
                break;
        }
    }

    private void initView() {

        setSupportActionBar(toolbar);
        layoutRoot.setOnFitSystemWindowsListener(new ToolbarFitSystemWindowsListener(toolbar));
        // The version label is a fixed literal rather than a value read at runtime.
        textVersion.setText("V 2.0.0");
    }
}
