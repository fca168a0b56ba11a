/*
 * Lets a logged-in user fill up to three photo slots from the camera or the album and submit them
 * as a cover sign-up. Tapping a slot records it in selectedImageView and opens a bottom chooser
 * dialog. onActivityResult then shows the picked file in that slot and stores the File as the
 * view's tag. Submitting collects the tagged Files in slot order and uploads each to an OSS bucket
 * on an AsyncTask. The resulting object keys go to the discovery API in a CoverPeople, and the
 * activity finishes once the server accepts.
 */
package com.welsavex.client.find.discovery;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.dialog.LoadingDialog;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.DiscoveryApi;
import com.welsavex.server.domain.CoverPeople;
import com.welsavex.util.ImagePicker;
import com.welsavex.util.LogUtil;
import com.welsavex.util.ResponseCallback;
import com.welsavex.util.ToastUtils;
import com.welsavex.util.UploadHelper;
import com.welsavex.util.UserSession;

import retrofit2.Call;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 报名封面
 */
public class CoverSignUpActivity extends BaseActivity {

    @BindView(R.id.iv_cover_poster)
    ImageView ivCoverPoster;
    @BindView(R.id.tv_cover_desc)
    TextView tvCoverDesc;
    @BindView(R.id.btn_sign_up_cover)
    Button btnSignUpCover;
    private Unbinder unbinder;
    /**
     * The slot the next picker result fills; only onClick sets it and nothing clears it, so a
     * result always lands in the last tapped slot.
     */
    private ImageView selectedImageView;
    /**
     * Rebuilt by each submitCover call, then read by UploadTask on both the UI thread and the
     * worker thread.
     */
    private List<File> selectedFiles = new ArrayList<>();
    private DiscoveryApi coverService = ServiceFactory.create(DiscoveryApi.class);
    /**
     * Holds the most recently shown chooser so dialogClickListener can dismiss it.
     */
    private AlertDialog alertDialog;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_cover_img_1)
    ImageView ivCoverImg1;
    @BindView(R.id.iv_cover_img_2)
    ImageView ivCoverImg2;
    @BindView(R.id.iv_cover_img_3)
    ImageView ivCoverImg3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cover_sign_up);
        // Binding must follow setContentView because the fields are looked up in the inflated
        // layout, and adjustPosterHeight reads the bound toolbar and poster.
        unbinder = ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        adjustPosterHeight();
    }

    /**
     * 设置海报高度为屏幕高度减去标题栏高度后的一半
     */
    private void adjustPosterHeight() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Example: heightPixels 1920 and a toolbar height of 168 give (1920 - 168) * 1 / 2 = 876
        // pixels.
        int height = (dm.heightPixels - toolbar.getMeasuredHeight()) * 1 / 2;
        // The cast requires the poster's parent to be a LinearLayout; any other parent raises
        // ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivCoverPoster.getLayoutParams();
        layoutParams.height = height;
        ivCoverPoster.setLayoutParams(layoutParams);
    }

    @OnClick({R.id.iv_cover_img_1, R.id.iv_cover_img_2, R.id.iv_cover_img_3, R.id.btn_sign_up_cover})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cover_img_1:
                // Each slot case remembers its ImageView before opening the chooser, so the
                // asynchronous picker result knows where to go.
                selectedImageView = ivCoverImg1;
                showImageChooser();
                break;
            case R.id.iv_cover_img_2:
                selectedImageView = ivCoverImg2;
                showImageChooser();
                break;
            case R.id.iv_cover_img_3:
                selectedImageView = ivCoverImg3;
                showImageChooser();
                break;
            case R.id.btn_sign_up_cover:
                submitCover();
                break;
            default:
                break;
        }
    }

    /**
     * Inflates a fresh chooser view and dialog on every call, and wires all three rows to the
     * shared dialogClickListener.
     */
    private void showImageChooser() {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        View dialogView= LayoutInflater.from(this).inflate(R.layout.dialog_choose_image,null);
        ButterKnife.findById(dialogView, R.id.tv_from_album).setOnClickListener(dialogClickListener);
        ButterKnife.findById(dialogView, R.id.tv_Shoot).setOnClickListener(dialogClickListener);
        ButterKnife.findById(dialogView, R.id.tv_cancel_dialog).setOnClickListener(dialogClickListener);
        builder.setView(dialogView);
        alertDialog = builder.show();
        // These window changes pin the dialog to the bottom edge, drop the decor padding and
        // stretch the dialog to the full screen width.
        alertDialog.getWindow().setGravity(Gravity.BOTTOM);
        alertDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        alertDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        alertDialog.getWindow().setLayout(getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = getResources().getDisplayMetrics().widthPixels;
        p.y = 0;
        alertDialog.getWindow().setAttributes(p); // 设置生效
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 1 and 2 match those passed to openCamera and openAlbum in
        // dialogClickListener; any other code goes to the superclass.
        switch (requestCode) {
            case 1: // 拍照
                // A result other than RESULT_OK, such as a cancel, leaves the slot's image and tag
                // unchanged.
                if (resultCode == RESULT_OK) {
                    File imageFile = ImagePicker.getCameraFile();
                    if (selectedImageView != null) {
                        selectedImageView.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
                        // The tag is what submitCover reads back; the bitmap is for display only.
                        selectedImageView.setTag(imageFile);
                    }
                }
                break;
            case 2: // 相册
                if (resultCode == RESULT_OK) {
                    // The file is resolved from the Intent that the album returned, unlike the
                    // camera branch, which reads a fixed camera file.
                    File imageFile = ImagePicker.getAlbumFile(this, data);
                    if (selectedImageView != null) {
                        selectedImageView.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
                        selectedImageView.setTag(imageFile);
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void submitCover() {
        // Clearing first stops files from an earlier submit attempt being uploaded twice.
        selectedFiles.clear();
        if (UserSession.isLoggedIn()) {
            // Example: with slots 1 and 3 filled, selectedFiles becomes [file1, file3] and the
            // upload starts; with no slot filled, only the toast is shown.
            if (hasImage(ivCoverImg1.getTag())) {
                selectedFiles.add((File) ivCoverImg1.getTag());
            }
            if (hasImage(ivCoverImg2.getTag())) {
                selectedFiles.add((File) ivCoverImg2.getTag());
            }
            if (hasImage(ivCoverImg3.getTag())) {
                selectedFiles.add((File) ivCoverImg3.getTag());
            }
            if (selectedFiles.size() > 0) {
                new UploadTask().execute();
            } else {
                ToastUtils.show("请先选择要上传的图片");
            }
        } else {
            ToastUtils.show("请先登录");
        }
    }

    /**
     * Any non-null tag counts as an image; onActivityResult only ever sets a File, which makes the
     * cast in submitCover hold.
     */
    private boolean hasImage(Object imgTag) {
        return imgTag != null;
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread;
     * uploadedUrls carries the uploaded object keys between them.
     */
    private class UploadTask extends AsyncTask<Void, Void, Boolean> {
        private LoadingDialog progressDialog;
        private List<String> uploadedUrls;

        @Override
        protected void onPreExecute() {
            progressDialog = LoadingDialog.show(CoverSignUpActivity.this, "提示", "正在上传资料...");
            // If selectedFiles is empty, uploadedUrls stays null and doInBackground returns true
            // without uploading; submitCover only starts the task with at least one file.
            if (!selectedFiles.isEmpty()) {
                uploadedUrls = new ArrayList<>(selectedFiles.size());
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            if (uploadedUrls == null) {
                return true;
            }
            try {
                OSSClient cloud = UploadHelper.createClient();
                // One request object is reused, with its key and path overwritten on each pass, so
                // the keys are added in the same order as selectedFiles.
                PutObjectRequest task = new PutObjectRequest(
                        UploadHelper.BUCKET_NAME,
                        "",
                        ""
                );

                for (File selectedFile : selectedFiles) {
                    String key = UploadHelper.newObjectKey(null, null);
                    task.setObjectKey(key);
                    task.setUploadFilePath(selectedFile.getPath());
                    // putObject blocks the worker thread. The first exception skips the remaining
                    // files and discards the keys already collected, and the result becomes false.
                    cloud.putObject(task);
                    uploadedUrls.add(task.getObjectKey());
                }
                return true;
            } catch (Exception e) {
                LogUtil.error(this, "上传资料失败", e);
            }
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // On failure no sign-up request is sent; the dialog is closed here because no callback
            // will close it.
            if (!success) {
                ToastUtils.show("上传图片失败");
                progressDialog.dismiss();
            } else {
                // On success the loading dialog stays open until the server callback below closes
                // it.
                CoverPeople cover = new CoverPeople();
                cover.setImages(uploadedUrls);
                ServiceFactory.create(DiscoveryApi.class).signUpCover(cover).enqueue(new ResponseCallback<Void>() {
                    @Override
                    public void onResult(boolean isSuccess, ServerResponse<Void> serverResponse) {
                        progressDialog.dismiss();
                        if (isSuccess) {
                            ToastUtils.show("上传图片成功，请等待审核");
                            finish();
                        } else {
                            // When the server rejects the request, its message is shown and the
                            // activity stays open so the user can submit again.
                            ToastUtils.show(serverResponse.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<ServerResponse<Void>> call, Throwable t) {
                        // Closes the dialog, then leaves the failure handling to
                        // ResponseCallback's default.
                        progressDialog.dismiss();
                        super.onFailure(call, t);
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling unbinder after use prevents a second unbind, which the binding rejects with
        // IllegalStateException.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Shared by the three chooser rows. Album uses request code 2 and camera uses 1, matching
     * onActivityResult, and every row dismisses the dialog if it is still showing.
     */
    private View.OnClickListener dialogClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_from_album:
                    ImagePicker.openAlbum(CoverSignUpActivity.this, 2);
                    if(alertDialog.isShowing()){
                        alertDialog.dismiss();
                    }
                    break;
                case R.id.tv_Shoot:
                    ImagePicker.openCamera(CoverSignUpActivity.this, 1);
                    if(alertDialog.isShowing()){
                        alertDialog.dismiss();
                    }
                    break;
                case R.id.tv_cancel_dialog:
                    if(alertDialog.isShowing()){
                        alertDialog.dismiss();
                    }
                    break;
                default:break;
            }
        }
    };
}
