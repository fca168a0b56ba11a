/*
 * A bottom-sheet dialog for publishing a discovery post to one topic, made of single-line text
 * plus up to four images. Images come from the camera (request 1) or the album (request 2). Each
 * one becomes a thumbnail in layoutImages and is recorded in imageFiles, and the two stay parallel
 * by index, which long-press removal relies on. Send runs PublishTask, which uploads each image to
 * OSS on a background thread and collects the object keys. It then posts a Discovery holding the
 * topic id, text and keys, and on success broadcasts DiscoveryChangedEvent. Image paths survive
 * recreation through saved state and are redrawn in onCreateView.
 */
package com.welsavex.client.comment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.bilibili.boxing.model.entity.BaseMedia;

import com.bumptech.glide.Glide;
import com.welsavex.R;
import com.welsavex.boxingimpl.picker.AlbumPicker;
import com.welsavex.client.common.dialog.BaseDialogFragment;
import com.welsavex.client.common.dialog.LoadingDialog;
import com.welsavex.event.DiscoveryChangedEvent;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.DiscoveryApi;
import com.welsavex.server.domain.Discovery;
import com.welsavex.server.domain.ReleaseType;
import com.welsavex.server.domain.Topic;
import com.welsavex.util.DensityUtils;
import com.welsavex.util.ImagePicker;
import com.welsavex.util.LogUtil;
import com.welsavex.util.ResponseCallback;
import com.welsavex.util.ToastUtils;
import com.welsavex.util.UploadHelper;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;

public class DiscoveryPublishDialogFragment extends BaseDialogFragment implements View.OnLongClickListener {
    @BindView(R.id.edit_comment)
    EditText editComment;
    @BindView(R.id.btn_camera)
    ImageButton btnCamera;
    @BindView(R.id.btn_album)
    ImageButton btnAlbum;
    @BindView(R.id.layout_images)
    LinearLayout layoutImages;

    @BindView(R.id.layout_bottom)
    LinearLayout layoutBottom;

    /**
     * Same order and length as the thumbnails in layoutImages; index i of one matches child i of
     * the other.
     */
    private List<File> imageFiles = new ArrayList<>(4);

    private String topicId;

    /**
     * The topic id travels in the arguments bundle, so the framework restores it when the fragment
     * is recreated.
     */
    public static DiscoveryPublishDialogFragment newInstance(String topicId) {
        Bundle args = new Bundle();
        args.putString("topicId", topicId);
        DiscoveryPublishDialogFragment fragment = new DiscoveryPublishDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Style 0 is DialogFragment.STYLE_NORMAL; only the theme changes.
        setStyle(0, R.style.Theme_App_Dialog_BottomSheet_Input);

        // Assumes the fragment was built by newInstance; without arguments this dereferences null.
        this.topicId = getArguments().getString("topicId");

        if(savedInstanceState != null) {
            // 从保存的状态中恢复图片
            String[] filePaths = savedInstanceState.getStringArray("imageFiles");
            imageFiles.clear();
            for (String path : filePaths) {
                imageFiles.add(new File(path));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Paths are stored as strings because a Bundle holds string arrays but not File lists.
        String[] filePaths = new String[imageFiles.size()];
        for (int i=0; i<filePaths.length; i++) filePaths[i] = (imageFiles.get(i).getPath());
        outState.putStringArray("imageFiles", filePaths);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.act_comment_dialog, container, false);
        ButterKnife.bind(this, view);

        // 添加输入过滤器 去除换行
        InputFilter removeNewLineFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                // Each inserted chunk, pasted text included, loses its \n, \r and \f characters;
                // pasting "a\nb" inserts "ab".
                String result = source.toString().replaceAll("[\\n\\r\\f]", ""); // 所有换行符
                return result;
            }
        };
        // The filter is appended rather than set alone, so filters already on the field, such as a
        // length limit, keep working.
        InputFilter[] filters = editComment.getFilters();
        filters = Arrays.copyOf(filters, filters.length + 1);
        filters[filters.length - 1] = removeNewLineFilter;
        editComment.setFilters(filters);

        // 图片间距
        ShapeDrawable s = new ShapeDrawable();
        s.setIntrinsicWidth(getResources().getDimensionPixelSize(R.dimen.spacing_small));
        s.setAlpha(0);
        layoutImages.setDividerDrawable(s);

        // 恢复图片
        for (File imageFile : imageFiles) {
            // Passes false because these files are already in imageFiles; true would add each one
            // twice.
            addImageView(imageFile, false);
        }

        layoutBottom.setVisibility(View.VISIBLE);
        return view;
    }

    @OnClick({R.id.btn_send, R.id.btn_camera, R.id.btn_album})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send: {
                // The limit is inclusive: 200 characters are sent, 201 are refused.
                if (editComment.length() > 200) {
                    ToastUtils.show("亲，评论最多200个字哦~");
                } else {
                    new PublishTask().execute();
                }
            }
            break;

            case R.id.btn_camera: {
                if (hasRoomForMoreImages()) {
                    // Request code 1 is matched by the camera case in onActivityResult.
                    ImagePicker.takePhoto(this, 1);
                }
            }
            break;

            case R.id.btn_album: {
                if (hasRoomForMoreImages()) {
                    // The picker may return only the remaining slots: with one thumbnail shown, up
                    // to 3 more can be chosen.
                    AlbumPicker.pickFromAlbum(this, 2, 4 - layoutImages.getChildCount());
                }
            }
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1: {
                if (resultCode == Activity.RESULT_OK) {
                    addImageView(ImagePicker.getCameraFile(), true);
                }
            }
            break;
            case 2: {
                if (resultCode == Activity.RESULT_OK) {
                    List<BaseMedia> images = AlbumPicker.getResult(data);
                    // A null album result adds nothing.
                    if (images != null) {
                        for (BaseMedia image : images) {
                            addImageView(new File(image.getPath()), true);
                        }
                    }
                }
            }
            break;

            default:
                // Any other request code goes on to the base class unchanged.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private boolean hasRoomForMoreImages() {
        // The cap is checked against the shown thumbnails, which stay equal in count to
        // imageFiles.
        if (layoutImages.getChildCount() < 4) {
            return true;
        } else {
            ToastUtils.show("最多可添加4张图片");
            return false;
        }
    }

    /**
     * Adds a 40dp square, center-cropped thumbnail whose long press offers removal. It records the
     * file only when storeToArray is true.
     */
    private void addImageView(File imageFile, boolean storeToArray) {
        ImageView imageView;
        int imageSize = DensityUtils.dp2px(40f);
        imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnLongClickListener(this);
        layoutImages.addView(imageView, imageSize, imageSize);
        // Glide loads the image asynchronously, so the thumbnail is already in the layout before
        // any image appears.
        Glide.with(this)
                .load(imageFile)
                .into(imageView);

        if (storeToArray) {
            imageFiles.add(imageFile);
        }
    }

    @Override
    public boolean onLongClick(final View view) {
        // Only thumbnails react to a long press; for any other view the event is not consumed.
        boolean isInImagesLayout = view.getParent() == layoutImages;
        if (isInImagesLayout) {
            new AlertDialog.Builder(getContext())
                    .setTitle("提示")
                    .setMessage("是否移除该照片？")
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The index is looked up when the user confirms, not when they press,
                            // so it still matches if other thumbnails were removed meanwhile. The
                            // same index is then valid in imageFiles because the two are parallel.
                            int index = layoutImages.indexOfChild(view);
                            imageFiles.remove(index);
                            layoutImages.removeViewAt(index);
                        }
                    })
                    .setNegativeButton(R.string.no, null)
                    .show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * AsyncTask split: onPreExecute and onPostExecute run on the UI thread, and doInBackground
     * runs the blocking uploads on a worker thread.
     */
    private class PublishTask extends AsyncTask<Void, Void, Boolean> {
        private LoadingDialog progressDialog;

        /**
         * Stays null when there are no images; doInBackground treats that as nothing to upload,
         * and the post is then sent with null images.
         */
        private List<String> uploadedUrls;

        @Override
        protected void onPreExecute() {
            progressDialog = LoadingDialog.show(getContext(), "提示", "正在发布...");

            if (imageFiles != null && !imageFiles.isEmpty()) {
                uploadedUrls = new ArrayList<>(imageFiles.size());
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            if (uploadedUrls == null) {
                // 不需要上传图片 直接返回成功
                return true;
            }

            try {
                OSSClient ossClient = UploadHelper.getClient();

                // One request object is reused, and its key and file path are reset for every
                // file.
                PutObjectRequest obsRequest = new PutObjectRequest
                        (UploadHelper.bucket, "", "");

                for (File file : imageFiles) {
                    obsRequest.setObjectKey(UploadHelper.createPart(null, null));
                    obsRequest.setUploadFilePath(file.getPath());

                    // putObject blocks until the upload ends, which is why this loop runs off the
                    // UI thread.
                    ossClient.putObject(obsRequest);
                    // Stores the object key rather than a full URL, in the same order as
                    // imageFiles.
                    uploadedUrls.add(obsRequest.getObjectKey());
                }
                return true;
            } catch (Exception e) {
                LogUtil.e(this, "发表评论失败", e);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean isUploadSuccess) {
            // On upload failure the progress dialog is closed here, and no request reaches the
            // server.
            if (!isUploadSuccess) {
                ToastUtils.show("上传评论图片失败");
                progressDialog.dismiss();
                return;
            }

            final Discovery discovery = new Discovery();
            Topic topic = new Topic();
            topic.setTopicId(DiscoveryPublishDialogFragment.this.topicId);
            discovery.setTopic(topic);
            discovery.setReleaseType(ReleaseType.discovery);
            discovery.setContent(editComment.getText().toString());
            discovery.setImages(uploadedUrls);
            DiscoveryApi discoveryApi = ServiceFactory.create(DiscoveryApi.class);
            discoveryApi.publish(discovery)
                    .enqueue(new ResponseCallback<Boolean>() {
                        @Override
                        public void onResult(boolean success, ServerResponse<Boolean> response) {
                            // Closed before either branch, so the dialog goes away on both success
                            // and server-reported failure.
                            progressDialog.dismiss();
                            if (success) {
                                ToastUtils.show("发布动态成功");
                                // Cleared so a later state save does not restore images that were
                                // already sent.
                                imageFiles.clear();
                                Intent intent = new Intent();
                                intent.putExtra("isFirstPublish", response.getData());
                                EventBus.getDefault().post(new DiscoveryChangedEvent());
                            } else {
                                ToastUtils.show(response.getMessage());
                            }
                            // Runs after both the success and the server-reported failure of the
                            // publish call.
                            onPublishComplete();
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<Boolean>> call, Throwable t) {
                            // On a network failure the dialog is closed first, then
                            // ResponseCallback's own failure handling runs.
                            progressDialog.dismiss();
                            super.onFailure(call, t);
                        }
                    });
        }
    }
}
