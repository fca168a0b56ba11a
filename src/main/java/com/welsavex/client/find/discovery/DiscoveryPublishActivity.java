/*
 * Lets the user write text, attach up to nine images from the camera or album, and publish a
 * discovery of the release type given in the "type" extra. Each picked image becomes a grid
 * thumbnail and an entry in imageFiles at the same index, so a grid child's index matches its
 * file; a long press on a thumbnail offers to remove both. Publishing runs PublishTask, which
 * uploads the files to OSS storage in the background, puts the resulting object keys into a
 * Discovery, posts it through DiscoveryApi and closes the activity on success.
 */
package com.welsavex.client.find.discovery;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.bumptech.glide.Glide;
import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.FitSystemNoInsetLayout;
import com.welsavex.server.ApiUtils;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.api.DiscoveryApi;
import com.welsavex.server.domain.Discovery;
import com.welsavex.server.domain.ReleaseType;
import com.welsavex.util.ImageUtils;
import com.welsavex.util.LogUtils;
import com.welsavex.util.MyCallback;
import com.welsavex.util.OssUtils;
import com.welsavex.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class DiscoveryPublishActivity extends BaseActivity
        implements FitSystemNoInsetLayout.OnFitSystemWindowsListener, View.OnLongClickListener {
    /**
     * Intent extra key for the ReleaseType; onCreate uses its title at once for the screen title,
     * so callers must supply it.
     */
    public static final String EXTRA_TYPE = "type";

    /**
     * The request codes let onActivityResult tell the two image sources apart.
     */
    private static final int REQUEST_IMAGE_CAMERA = 1;
    private static final int REQUEST_IMAGE_ALBUM = 2;

    @BindView(R.id.layout_root)
    FitSystemNoInsetLayout layoutRoot;

    @BindView(R.id.btn_camera)
    ImageButton btnCamera;
    @BindView(R.id.btn_album)
    ImageButton btnAlbum;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.layout_bottom)
    LinearLayout layoutBottom;
    @BindDimen(R.dimen.spacing_small)
    float spacingSmall;
    @BindView(R.id.image_grid)
    GridLayout imageGrid;
    @BindView(R.id.btn_publish)
    Button btnPublish;
    @BindView(R.id.edit_comment)
    EditText editComment;

    /**
     * Side length in pixels of each thumbnail, computed on the first addImage call once the grid
     * has a measured width; it is 0 until then.
     */
    private int imageSize;
    private ReleaseType releaseType;
    private List<File> imageFiles;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_publish);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        layoutRoot.setOnFitSystemWindowsListener(this);
        releaseType = (ReleaseType) getIntent().getSerializableExtra(EXTRA_TYPE);
        setTitle("发布" + releaseType.getTitle());
        imageFiles = new ArrayList<>();
    }

    @OnClick({R.id.btn_camera, R.id.btn_album, R.id.btn_publish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_camera:
                // The nine-image limit is checked before the picker opens, so the count is decided
                // at pick time, not when the result returns.
                if (checkImageCount()) {
                    ImageUtils.captureImageByCamera(this, REQUEST_IMAGE_CAMERA);
                }
                break;
            case R.id.btn_album:
                if (checkImageCount()) {
                    ImageUtils.pickImageFromAlbum(this, REQUEST_IMAGE_ALBUM);
                }
                break;
            case R.id.btn_publish:
                // Text is required before publishing, while images are optional.
                if (editComment.length() == 0) {
                    ToastUtils.showToast("请输入" + releaseType.getTitle() + "内容");
                } else {
                    new PublishTask().execute();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_IMAGE_CAMERA:
                if (resultCode == RESULT_OK) {
                    // For the camera, the image is read from the file ImageUtils set up for the
                    // capture; for the album, it is resolved from the returned intent data.
                    File imageFile = ImageUtils.getCaptureImageFile();
                    addImage(imageFile);
                }
                break;
            case REQUEST_IMAGE_ALBUM:
                if (resultCode == RESULT_OK) {
                    File imageFile = ImageUtils.getAlbumFile(this, data);
                    addImage(imageFile);
                }
                break;
            default:
                // Request codes not used here go to the base activity.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onFitSystemWindows(Rect insets) {
        // Only the toolbar takes the system insets, as top and side padding, with no bottom
        // padding.
        toolbar.setPadding(insets.left, insets.top, insets.right, 0);
    }

    private void addImage(File imageFile) {
        int columnCount = imageGrid.getColumnCount();
        // Each cell's share of the grid width, minus a margin on both sides; for example, width
        // 720, 3 columns and spacing 8 give 720 / 3 - 16 = 224, and with the two 8-pixel margins
        // each cell fills 240 again.
        if (imageSize == 0) {
            imageSize = (int) (imageGrid.getWidth() / columnCount - 2 * spacingSmall);
        }
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
        layoutParams.width = layoutParams.height = imageSize;
        layoutParams.leftMargin = layoutParams.rightMargin = layoutParams.topMargin = layoutParams.bottomMargin = (int) spacingSmall;
        // The activity itself handles the long press, and onLongClick accepts only views whose
        // parent is the grid.
        imageView.setOnLongClickListener(this);

        imageGrid.addView(imageView, layoutParams);
        Glide.with(this).load(imageFile).into(imageView);
        // The view and the file are added together, so indexes in imageGrid and imageFiles stay in
        // step.
        imageFiles.add(imageFile);
    }

    private boolean checkImageCount() {
        boolean result;
        // The limit is nine images; with exactly 9 the toast is shown and false is returned.
        if (imageFiles.size() < 9) {
            result = true;
        } else {
            ToastUtils.showToast("最多可添加9张图片");
            result = false;
        }
        return result;
    }

    @Override
    public boolean onLongClick(final View v) {
        boolean result;
        // Only thumbnails inside the grid respond; any other view returns false, so the long press
        // is not treated as handled.
        if (v.getParent() == imageGrid) {
            // 移除图片
            new AlertDialog.Builder(this).setTitle("提示").setMessage("是否移除该照片？")
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The index is looked up when the user confirms, and the same index
                            // removes the file and the thumbnail, which keeps the two lists
                            // aligned.
                            int index = imageGrid.indexOfChild(v);
                            imageFiles.remove(index);
                            imageGrid.removeViewAt(index);
                        }
                    })
                    .setNegativeButton(R.string.no, null)
                    .show();
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * onPreExecute shows a progress dialog and prepares the key list, doInBackground uploads the
     * images off the UI thread, and onPostExecute posts the discovery and dismisses the dialog on
     * every path.
     */
    private class PublishTask extends AsyncTask<Void, Void, Boolean> {
        private ProgressDialog progressDialog;
        private List<String> images;

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(DiscoveryPublishActivity.this, "提示", "正在发布" + releaseType.getTitle() + "...");
            // images stays null when no files were picked, so doInBackground skips the upload and
            // the discovery is sent with a null picture list.
            if (!imageFiles.isEmpty()) {
                images = new ArrayList<>(imageFiles.size());
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Boolean result;
            if (images == null) {
                result = true;
            } else {
                try {
                    OSSClient ossClient = OssUtils.getClient();
                    // One request object is reused: the empty key and path are replaced before
                    // each upload.
                    PutObjectRequest putObjectRequest = new PutObjectRequest(OssUtils.BUCKET, "", "");
                    for (File imageFile : imageFiles) {
                        putObjectRequest.setObjectKey(OssUtils.createFileName(null, null));
                        putObjectRequest.setUploadFilePath(imageFile.getPath());
                        // The upload runs synchronously on the background thread, so keys are
                        // collected in file order, and an exception on any file fails the whole
                        // task.
                        ossClient.putObject(putObjectRequest);
                        images.add(putObjectRequest.getObjectKey());
                    }
                    result = true;
                } catch (Exception e) {
                    LogUtils.e(this, "发布" + releaseType.getTitle() + "失败", e);
                    result = false;
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // On upload failure the dialog closes and the activity stays open, keeping the text
            // and images for another attempt.
            if (!success) {
                ToastUtils.showToast("上传" + releaseType.getTitle() + "图片失败");
                progressDialog.dismiss();
            } else {
                Discovery discovery = new Discovery();
                discovery.setReleaseType(releaseType);
                discovery.setContent(editComment.getText().toString());
                // The picture list holds the uploaded object keys, not local file paths.
                discovery.setPictureList(images);

                ApiUtils.get(DiscoveryApi.class).pubDiscovery(discovery).enqueue(new MyCallback<Void>() {
                    @Override
                    public void onResponse(boolean success, ServerResponse<Void> response) {
                        // The dialog is dismissed whatever the result, and the activity finishes
                        // only when the server reports success.
                        progressDialog.dismiss();
                        if (success) {
                            ToastUtils.showToast("发布" + releaseType.getTitle() + "成功");
                            finish();
                        } else {
                            ToastUtils.showToast(response.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<ServerResponse<Void>> call, Throwable t) {
                        // The dialog closes before the base callback handles the network failure.
                        progressDialog.dismiss();
                        super.onFailure(call, t);
                    }
                });
            }
        }
    }
}
