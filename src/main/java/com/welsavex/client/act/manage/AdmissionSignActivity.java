/*
 * Shows an activity's admission QR code and lets the user save it. onCreate reads act_info; when
 * present, the title is shown and the QR code URL is requested from the server by activity id,
 * then loaded into the image view and remembered. The save button works only after that URL has
 * arrived: it downloads the image file and hands it to SaveImageTask. Without act_info a toast is
 * shown and nothing is requested.
 */
package com.welsavex.client.act.manage;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.welsavex.R;
import com.welsavex.util.ResponseCallback;
import com.welsavex.util.ToastUtils;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.image.SaveImageTask;
import com.welsavex.glide.AvatarModel;
import com.welsavex.glide.ImageLoader;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.ActApi;
import com.welsavex.server.domain.ActInfo;

import java.io.File;
import java.util.Map;

public class AdmissionSignActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tv_act_title)
    TextView tvActTitle;

    @BindView(R.id.iv_act_qr_code)
    ImageView ivActQrCode;

    private ActInfo actInfo;

    ActApi actService = ServiceFactory.create(ActApi.class);

    private Unbinder unbinder;

    /**
     * Set only after the server returns a non-empty URL; the save button checks it before
     * downloading.
     */
    private String qrCodeUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admission_sign);
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        actInfo = (ActInfo) getIntent().getSerializableExtra("act_info");
        if (actInfo == null) {
            ToastUtils.show("此活动没有二维码可以展示");
        } else {
            showActTitle();
        }
    }

    /**
     * 显示活动名称, 并加载二维码
     */
    private void showActTitle() {
        tvActTitle.setText(actInfo.getTitle());
        loadQrCode();
    }

    /**
     * 加载二维码
     */
    private void loadQrCode() {
        // The request is not kept or cancelled, so the callback checks unbinder to tell whether
        // the screen is still alive.
        actService.getAdmissionQrCode(actInfo.getId()).enqueue(new ResponseCallback<Map<String, String>>() {

            @Override
            public void onResult(boolean success, ServerResponse<Map<String, String>> response) {
                // onDestroy nulls unbinder, so a response arriving after destruction is ignored
                // instead of touching unbound views.
                if (success && unbinder != null) {
                    // The URL is read from the "url" entry of the response map; a missing or empty
                    // entry shows a toast.
                    String qrCodeUrl = response.getData().get("url");
                    if (TextUtils.isEmpty(qrCodeUrl)) {
                        ToastUtils.show("当前没有二维码可以展示，入场二维码只支持最新发布的活动");
                    } else {
                        // The outer field is named explicitly because the local variable shadows
                        // it.
                        AdmissionSignActivity.this.qrCodeUrl = qrCodeUrl;
                        ImageLoader.with(AdmissionSignActivity.this)
                                .load(new AvatarModel(qrCodeUrl))
                                .placeholder(R.drawable.placeholder)
                                .error(R.drawable.placeholder)
                                .into(ivActQrCode);
                    }
                }
            }
        });
    }

    @OnClick(R.id.btn_action)
    public void onSaveQRCode(View view) {
        // Before the URL arrives, or after the fetch failed, saving stops with a toast.
        if (TextUtils.isEmpty(qrCodeUrl)) {
            ToastUtils.show("数据加载失败，请稍后重试");
            return;
        }
        // downloadOnly gives back the image as a file, which SaveImageTask then handles off the
        // click.
        ImageLoader.with(this).load(qrCodeUrl).downloadOnly(new SimpleTarget<File>() {

            @Override
            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                new SaveImageTask().execute(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // A failed download only shows a toast; nothing is retried.
                ToastUtils.show("图片保存失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding once and clearing the field also signals the pending QR callback that the
        // views are gone.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
