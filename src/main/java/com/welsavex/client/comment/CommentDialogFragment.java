/*
 * Bottom-sheet dialog for writing a new comment, or a reply when a Comment is passed in. Top-level
 * activity and credit comments can carry up to four photos. Picked photos are kept in imageFiles
 * and shown as thumbnails in layoutImages, and their paths survive recreation through the
 * saved-instance bundle. The keyboard's send action starts PublishCommentTask, which uploads the
 * photos to OSS in the background and then submits the comment through CommentApi. On success it
 * clears the form, dismisses the dialog and posts a CommentEvent so that listeners can refresh.
 */
package com.welsavex.client.comment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.bumptech.glide.Glide;
import com.welsavex.R;
import com.welsavex.event.CommentEvent;
import com.welsavex.server.ApiUtils;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.api.CommentApi;
import com.welsavex.server.domain.Comment;
import com.welsavex.server.domain.CommentCustomer;
import com.welsavex.server.domain.CommentType;
import com.welsavex.util.AndroidUtils;
import com.welsavex.util.ImageUtils;
import com.welsavex.util.LogUtils;
import com.welsavex.util.MyCallback;
import com.welsavex.util.OssUtils;
import com.welsavex.util.ToastUtils;
import com.welsavex.util.UserUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class CommentDialogFragment extends BottomSheetDialogFragment implements TextView.OnEditorActionListener {

    /**
     * These are the argument keys. The type travels as its enum name and is parsed back with
     * valueOf.
     */
    public static final String EXTRA_COMMENT_TYPE = "commentType";
    public static final String EXTRA_TARGET_ID = "targetId";
    public static final String EXTRA_TARGET_CUSTOMER_ID = "targetCustomerId";
    public static final String EXTRA_COMMENT = "comment";

    /**
     * Request codes tell camera results from album results in onActivityResult.
     */
    private static final int REQUEST_IMAGE_CAMERA = 1;

    private static final int REQUEST_IMAGE_ALBUM = 2;

    @BindView(R.id.edit_comment)
    EditText editComment;

    @BindView(R.id.layout_bottom)
    LinearLayout layoutBottom;

    @BindView(R.id.btn_camera)
    ImageButton btnCamera;

    @BindView(R.id.btn_album)
    ImageButton btnAlbum;

    @BindView(R.id.layout_images)
    LinearLayout layoutImages;

    private CommentType commentType;

    private String targetId;

    private String targetCustomerId;

    /**
     * Photos picked so far, in pick order. This list is uploaded on send and saved across
     * recreation as file paths.
     */
    private List<File> imageFiles = new ArrayList<>(4);

    /**
     * Null for a top-level comment. When set, the dialog posts a reply to it and allows no photos.
     */
    private Comment commentToReply;

    public static CommentDialogFragment newInstance(CommentType commentType, String targetId, String targetCustomerId) {
        return newInstance(commentType, targetId, targetCustomerId, null);
    }

    /**
     * commentToReply may be null, which makes the dialog post a top-level comment.
     */
    public static CommentDialogFragment newInstance(CommentType commentType, String targetId, String targetCustomerId, Comment commentToReply) {
        Bundle args = new Bundle();
        args.putString(EXTRA_COMMENT_TYPE, commentType.name());
        args.putString(EXTRA_TARGET_ID, targetId);
        args.putString(EXTRA_TARGET_CUSTOMER_ID, targetCustomerId);
        args.putSerializable(EXTRA_COMMENT, commentToReply);
        CommentDialogFragment fragment = new CommentDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // A missing type falls back to activity. A name that is not a CommentType constant makes
        // valueOf throw.
        commentType = CommentType.valueOf(arguments.getString(EXTRA_COMMENT_TYPE, CommentType.activity.name()));
        targetId = arguments.getString(EXTRA_TARGET_ID, null);
        targetCustomerId = arguments.getString(EXTRA_TARGET_CUSTOMER_ID, null);
        commentToReply = (Comment) arguments.getSerializable(EXTRA_COMMENT);

        // Restores the photo paths written by onSaveInstanceState. The thumbnails are rebuilt from
        // this list later, in onCreateView.
        if (savedInstanceState != null) {
            String[] filePaths = savedInstanceState.getStringArray("imageFiles");
            imageFiles.clear();
            for (String filePath : filePaths) {
                imageFiles.add(new File(filePath));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only paths are saved, so the files themselves must still exist when the dialog is
        // recreated.
        String[] filePaths = new String[imageFiles.size()];
        for (int i = 0; i < filePaths.length; i++) {
            filePaths[i] = imageFiles.get(i).getPath();
        }
        outState.putStringArray("imageFiles", filePaths);
        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.act_comment_dialog, container, false);
        ButterKnife.bind(this, view);

        // Send is set as the IME action so the keyboard's action key reaches onEditorAction, the
        // only place a comment is published.
        editComment.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        editComment.setSingleLine(true);
        editComment.setLines(4);
        editComment.setHorizontallyScrolling(false);
        editComment.setImeOptions(EditorInfo.IME_ACTION_SEND);
        editComment.setOnEditorActionListener(this);

        // Restored photos are redrawn with addCollections false because they are already in
        // imageFiles; passing true would list them twice. The divider is a transparent spacer that
        // puts small gaps between thumbnails.
        if (hasImage()) {
            ShapeDrawable divider = new ShapeDrawable();
            divider.setIntrinsicWidth(getResources().getDimensionPixelSize(R.dimen.spacing_small));
            divider.setAlpha(0);
            layoutImages.setDividerDrawable(divider);
            for (File file : imageFiles) {
                addImage(file, false);
            }
            layoutBottom.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @OnClick({R.id.btn_camera, R.id.btn_album})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_camera:
                // The count is checked before launching the picker, so a fifth photo is refused up
                // front.
                if (checkImageCount())
                    ImageUtils.captureImageByCamera(this, REQUEST_IMAGE_CAMERA);
                break;
            case R.id.btn_album:
                if (checkImageCount())
                    ImageUtils.pickImageFromAlbum(this, REQUEST_IMAGE_ALBUM);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_IMAGE_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    // The camera result comes from a file ImageUtils tracks, so the Intent is not
                    // read here. The album result below is resolved from the returned Intent.
                    File file = ImageUtils.getCaptureImageFile();
                    // Passing true appends the file to imageFiles as well as showing its
                    // thumbnail.
                    addImage(file, true);
                }
                break;
            case REQUEST_IMAGE_ALBUM:
                if (resultCode == Activity.RESULT_OK) {
                    File file = ImageUtils.getAlbumFile(getContext(), data);
                    addImage(file, true);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public int getTheme() {
        return R.style.Theme_App_Dialog_BottomSheet_Input_CommentDialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The event is consumed only when a publish starts. With empty text, a toast is shown and
        // false is returned, leaving the key to default handling.
        boolean consumed = false;
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            if (editComment.length() == 0) {
                ToastUtils.showToast("亲，请填写评论，最多200个字哦~");
            } else {
                new PublishCommentTask().execute();
                consumed = true;
            }
        }
        return consumed;
    }

    /**
     * 判断是否含图片
     */
    private boolean hasImage() {
        // Photos are allowed only on top-level comments of the activity and credit types. This
        // gates both the image area and the upload.
        return commentToReply == null
                && (commentType == CommentType.activity || commentType == CommentType.credit);
    }

    /**
     * 判断图片上传数量是否超过4张
     */
    private boolean checkImageCount() {
        boolean result = false;
        // The thumbnail count in layoutImages serves as the photo count. With 3 thumbnails a
        // fourth is allowed; with 4, the toast is shown and false returned.
        if (layoutImages.getChildCount() < 4) {
            result = true;
        } else {
            ToastUtils.showToast("最多可添加4张图片");
        }
        return result;
    }

    /**
     * Runs in three stages: progress dialog and key list set up on the main thread, photo upload
     * on a worker thread, then the API call back on the main thread.
     */
    private class PublishCommentTask extends AsyncTask<Void, Void, Boolean> {

        private ProgressDialog progressDialog;

        /**
         * Object keys of the uploaded photos, in upload order. It stays null when there is nothing
         * to upload, which makes doInBackground skip the upload.
         */
        private List<String> images;

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(getContext(),
                    "提示",
                    commentToReply == null ? "正在发表评论..." : "正在回复评论...");

            if (hasImage() && imageFiles != null && !imageFiles.isEmpty()) {
                images = new ArrayList<>(imageFiles.size());
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean result;
            if (images == null) {
                result = true;
            } else {
                try {
                    // One request object is reused: key and path are overwritten for each file.
                    // The key is read right after each put, so every entry in images is that
                    // file's key.
                    OSSClient client = OssUtils.getClient();
                    PutObjectRequest putObjectRequest = new PutObjectRequest(OssUtils.BUCKET, "", "");
                    for (File file : imageFiles) {
                        putObjectRequest.setObjectKey(OssUtils.createFileName(null, null));
                        putObjectRequest.setUploadFilePath(file.getPath());
                        client.putObject(putObjectRequest);
                        images.add(putObjectRequest.getObjectKey());
                    }
                    result = true;
                } catch (Exception e) {
                    LogUtils.e(this, "发表评论失败", e);
                    result = false;
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Every branch dismisses the progress dialog: here for an upload failure, otherwise in
            // onResponse or onFailure of the API call.
            if (!success) {
                ToastUtils.showToast("上传评论图片失败");
                progressDialog.dismiss();
            } else {
                final Comment request = new Comment();
                request.setTargetId(targetId);
                request.setCommentContent(editComment.getText().toString());
                request.setCommentType(commentType);
                request.setTargetCustomerId(targetCustomerId);
                // A reply carries the parent comment's id and a customer holding only the parent
                // author's id. Pictures are attached only to top-level comments, and only when
                // photos were uploaded.
                if (commentToReply != null) {
                    request.setRefComment(commentToReply.getCommentId());
                    CommentCustomer commentCustomer = new CommentCustomer();
                    commentCustomer.setCustomerId(commentToReply.getCommentCustomerId());
                    request.setPcomCustomer(commentCustomer);
                } else if (images != null) {
                    request.setPictures(images);
                }

                ApiUtils.get(CommentApi.class).pubComment(request).enqueue(new MyCallback<Void>() {
                    @Override
                    public void onResponse(boolean success, ServerResponse<Void> response) {
                        progressDialog.dismiss();
                        // The posted comment is built locally from the request, the current user
                        // and the current time. CommentListFragment reloads its first page when it
                        // receives this event.
                        if (success) {
                            ToastUtils.showToast(commentToReply == null ? "发表评论成功" : "评论回复成功");//评论成功
                            editComment.getText().clear();
                            imageFiles.clear();
                            layoutImages.removeAllViews();
                            CommentDialogFragment.this.dismiss();
                            Comment comment = new Comment();
                            comment.setCommentType(commentType);
                            comment.setTargetId(targetId);
                            comment.setTargetCustomerId(targetCustomerId);
                            comment.setCommentCustomer(new CommentCustomer(UserUtils.getCustomer()));
                            comment.setReplyType(commentToReply == null ? Comment.ReplyType.COMMENT : Comment.ReplyType.REPLY);
                            comment.setRefComment(request.getRefComment());
                            comment.setCommentContent(request.getCommentContent());
                            comment.setCreateDate(new Date());
                            EventBus.getDefault().post(new CommentEvent(comment));
                        } else {
                            ToastUtils.showToast(response.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<ServerResponse<Void>> call, Throwable t) {
                        progressDialog.dismiss();
                        super.onFailure(call, t);
                    }
                });
            }
        }
    }

    /**
     * 显示图片在图片区域
     */
    private void addImage(File file, boolean addCollections) {
        // Thumbnails are fixed 40dp squares, cropped to fill.
        int imageSize = AndroidUtils.dp2px(40);
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        layoutImages.addView(imageView, imageSize, imageSize);

        Glide.with(this)
                .load(file)
                .into(imageView);
        // false is used when redrawing restored files that are already in the list.
        if (addCollections)
            imageFiles.add(file);
    }
}
