/*
 * Lets the user compose a post about one activity: a fixed coloured "#title#" topic prefix,
 * optional text after it, and images picked from the album or taken with the camera, then uploads
 * the images to OSS and submits the post. onCreate reads the ActInfo extra and seeds the editor
 * with the prefix, and the key, text, touch and click listeners keep edits and the cursor out of
 * that prefix. Images arriving in onActivityResult go into both imageGrid and selectedImages,
 * which stay index-aligned so a long-press removal deletes the same position from each.
 * PublishTask uploads the images off the UI thread, then submits an ActivitySite and finishes on
 * success.
 */
package com.welsavex.client.social.association.actlive;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bumptech.glide.Glide;
import com.welsavex.R;
import com.welsavex.boxingimpl.picker.ImagePicker;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.dialog.ImageSourceDialog;
import com.welsavex.client.common.dialog.LoadingDialog;
import com.welsavex.client.common.FitSystemNoInsetLayout;
import com.welsavex.event.ActLivePublishEvent;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.ActivityService;
import com.welsavex.server.domain.ActInfo;
import com.welsavex.server.domain.ActivitySite;
import com.welsavex.util.CameraHelper;
import com.welsavex.util.LogUtil;
import com.welsavex.util.ResponseCallback;
import com.welsavex.util.ToastUtils;
import com.welsavex.util.UploadHelper;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;

/**
 * Acts as the long-click listener for every image cell and receives window insets from rootLayout.
 */
public class ActLivePublishActivity extends BaseActivity implements View.OnLongClickListener, FitSystemNoInsetLayout.OnFitSystemWindowsListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.edit_comment)
    EditText editComment;
    @BindView(R.id.image_grid)
    GridLayout imageGrid;
    @BindView(R.id.root_layout)
    FitSystemNoInsetLayout rootLayout;
    @BindDimen(R.dimen.spacing_small)
    float spacingSmall;

    @BindView(R.id.tv_select_act_status)
    TextView tvSelectActStatus;

    /**
     * Holds the picked files in the same order as imageGrid's children, so index i in both always
     * refers to the same picture.
     */
    private List<File> selectedImages;
    private View publishButton;
    /**
     * Zero means not yet computed; it is set on the first added image, once the grid has a
     * measured width.
     */
    private int imageCellSize;
    /**
     * Read from the "act_info" extra; its title builds the prefix and its start and end times
     * decide the stage.
     */
    private ActInfo actInfo;
    /**
     * The "#title#" prefix; its length is the boundary every listener and the publish checks
     * compare against.
     */
    private SpannableStringBuilder topicText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.association_publish);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        rootLayout.setOnFitSystemWindowsListener(this);
        selectedImages = new ArrayList<>();
        actInfo = (ActInfo) getIntent().getSerializableExtra("act_info");
        initTopicText();
    }

    @Override
    public void onFitSystemWindows(Rect insets) {
        // Pads the toolbar by the left, top and right insets so its content clears the system
        // bars; the bottom is kept at zero.
        toolbar.setPadding(insets.left, insets.top, insets.right, 0);
    }

    /**
     * For a title "Run" the prefix is "#Run#", length 5.
     */
    private void initTopicText() {
        topicText = new SpannableStringBuilder();
        topicText.append("#");
        topicText.append(actInfo.getTitle());
        topicText.append("#");
        setupComment(topicText);
    }

    /**
     * 内容编辑框的话题文字初始化
     */
    private void setupComment(SpannableStringBuilder commentText) {
        SpannableStringBuilder span = new SpannableStringBuilder(commentText);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the prefix from taking the
        // blue colour.
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#2278CF")), 0, commentText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editComment.setText(span);
        editComment.setSelection(commentText.length());
        // Listeners are attached after setText, so seeding the editor does not trigger the text
        // watcher.
        bindCommentListeners(span);
        updateStatus();
    }

    /**
     * 内容编辑框的监听器绑定
     */
    private void bindCommentListeners(final SpannableStringBuilder commentText) {

        /*
          处理返回键和删除键，保留话题文字
         */
        editComment.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // No action filter is applied, so this runs on both key down and key up; returning
                // false lets the key still act normally. With "#Run#", deleting the last "#"
                // leaves length 4, which is below 5, so the prefix is restored.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                    if (commentText.length() > editComment.getText().toString().trim().length()) {
                        editComment.setText(commentText);
                        editComment.setSelection(commentText.length());
                    }
                }
                return false;
            }
        });
        editComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Relies on publishButton having been set by onPrepareOptionsPanel.
                updatePublishEnabled();
                // An edit starting strictly inside the prefix resets the editor to the prefix
                // alone, discarding any text after it. With "#Run#", start 2 resets, while start 5
                // (typing after it) is kept. The reset's own callback has start 0, so it does not
                // trigger another reset.
                if (start < commentText.length() && start != 0 && start != commentText.length()) {
                    editComment.setText(commentText);
                    editComment.setSelection(commentText.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editComment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pushes the cursor or selection end past the prefix; returning false lets the
                // EditText still handle the touch.
                if (editComment.getSelectionStart() < commentText.length() || editComment.getSelectionEnd() < commentText.length()) {
                    editComment.setSelection(commentText.length());
                }
                return false;
            }
        });
        editComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editComment.getSelectionStart() < commentText.length()) {
                    editComment.setSelection(commentText.length());
                }
            }
        });
    }

    private void updatePublishEnabled() {
        // Enabled when there is text beyond the prefix or at least one image; "#Run# hi" gives 8 -
        // 5 = 3, so the button is enabled.
        if (editComment.getText().toString().length() - topicText.length() > 0 || selectedImages.size() > 0) {
            publishButton.setEnabled(true);
        } else {
            publishButton.setEnabled(false);
        }
    }


    private void updateStatus() {
        // Shows the stage's label with its icon on the left.
        ActivitySite.Stage stage = computeStage(actInfo);
        tvSelectActStatus.setText(stage.getValue());
        Drawable drawable = getStageDrawable(stage);
        tvSelectActStatus.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * Any stage outside the three cases leaves the drawable null, so no icon is shown.
     */
    private Drawable getStageDrawable(ActivitySite.Stage stage) {
        Drawable drawable = null;
        switch (stage) {
            case PRPARING:
                drawable = ContextCompat.getDrawable(this, R.drawable.icon_dress_rehearsal);
                break;
            case GOING:
                drawable = ContextCompat.getDrawable(this, R.drawable.icon_live);
                break;
            case FINISHED:
                drawable = ContextCompat.getDrawable(this, R.drawable.icon_review);
                break;
        }
        return drawable;
    }

    /**
     * Before start gives PRPARING, start up to but excluding end gives GOING, and anything else
     * gives FINISHED. With a start of 10:00 and an end of 12:00, 12:00 exactly counts as FINISHED.
     */
    private ActivitySite.Stage computeStage(ActInfo actInfo) {
        Date now = new Date(System.currentTimeMillis());
        Date startTime = actInfo.getStartTime();
        Date endTime = actInfo.getEndTime();
        ActivitySite.Stage stage = null;
        if (now.before(startTime)) {
            stage = ActivitySite.Stage.PRPARING;
        } else if ((now.equals(startTime) || now.after(startTime)) && now.before(endTime)) {
            stage = ActivitySite.Stage.GOING;
        } else {
            stage = ActivitySite.Stage.FINISHED;
        }
        return stage;
    }

    @OnClick({R.id.tv_add_association_pic})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add_association_pic: {
                ImageSourceDialog.show(this, new ImageSourceDialog.OnSourceSelectedListener() {
                    @Override
                    public void onAlbum() {
                        if (canAddImage()) {
                            // Request code 2 is handled in onActivityResult. The picker limit is
                            // the remaining room, so with 7 selected it allows 2.
                            ImagePicker.pickImages(ActLivePublishActivity.this, 2, 9 - selectedImages.size());
                        }
                    }

                    @Override
                    public void onCamera() {
                        if (canAddImage()) {
                            // Request code 1; the photo is read back from
                            // CameraHelper.getCameraFile rather than from the result intent.
                            CameraHelper.takePhoto(ActLivePublishActivity.this, 1);
                        }
                    }
                });
            }
        }
    }

    @Override
    protected boolean onPrepareOptionsPanel(View view, Menu menu) {
        // Looks up the publish view inside the menu item's action view and attaches its listener
        // each time the panel is prepared.
        publishButton = menu.findItem(R.id.menu_association_publish).getActionView().findViewById(R.id.tv_publish);
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the raw length without trimming, so spaces typed after the prefix count as
                // content.
                if (editComment.length() <= topicText.length() && selectedImages.isEmpty()) {
                    ToastUtils.show("请输入要发布的内容或选择图片");
                } else {
                    new PublishTask().execute();
                }
            }
        });
        return super.onPrepareOptionsPanel(view, menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.association_publish, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    File file = CameraHelper.getCameraFile();
                    addImageView(file);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    List<BaseMedia> medias = ImagePicker.getResults(data);
                    // A null result list adds nothing.
                    if (medias != null) {
                        for (BaseMedia media : medias) {
                            File image = new File(media.getPath());
                            addImageView(image);
                        }
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void addImageView(File path) {
        int columnCount = imageGrid.getColumnCount();
        // With a 1080 px grid, 3 columns and spacingSmall 8, the cell is 360 - 16 = 344, and the 8
        // px margin on each side fills each 360 px column. It is computed once, so later width
        // changes are not reflected.
        if (imageCellSize == 0) {
            imageCellSize = (int) (imageGrid.getWidth() / columnCount - spacingSmall * 2);
        }
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
        layoutParams.width = layoutParams.height = imageCellSize;
        layoutParams.bottomMargin = layoutParams.rightMargin = layoutParams.topMargin = layoutParams.leftMargin = (int) spacingSmall;
        imageView.setOnLongClickListener(ActLivePublishActivity.this);
        imageGrid.addView(imageView, layoutParams);
        Glide.with(this).load(path).into(imageView);
        // Added after the view so the list and grid positions stay aligned.
        selectedImages.add(path);
        updatePublishEnabled();
    }

    private boolean canAddImage() {
        // Checked before a picker opens, so once nine images are selected no picker is started.
        if (selectedImages.size() < 9) {
            return true;
        } else {
            ToastUtils.show("最多可添加9张图片");
            return false;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Only image cells in the grid are handled; returning false for other views leaves their
        // long click unconsumed.
        if (view.getParent() == imageGrid) {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("是否移除该照片？")
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The index is looked up when the removal is confirmed, so it stays
                            // correct if other images were removed while the dialog was open.
                            int index = imageGrid.indexOfChild(view);
                            selectedImages.remove(index);
                            imageGrid.removeViewAt(index);
                            updatePublishEnabled();
                        }
                    })
                    .setNegativeButton(R.string.no, null)
                    .show();
            return true;
        }
        return false;
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread, and doInBackground runs the blocking
     * uploads. A null uploadedUrls means there are no images, so the post is submitted with a null
     * picture list.
     */
    private class PublishTask extends AsyncTask<Void, Void, Boolean> {
        private List<String> uploadedUrls;
        private LoadingDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = LoadingDialog.show(ActLivePublishActivity.this, "提示", "正在发布...");
            if (!selectedImages.isEmpty()) {
                uploadedUrls = new ArrayList<>(selectedImages.size());
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            if (uploadedUrls == null) {
                return true;
            }
            try {
                OSSClient oss = UploadHelper.createClient();
                // One request object is reused; each pass sets a fresh key from buildOption and
                // the file path, then uploads synchronously.
                PutObjectRequest put = new PutObjectRequest(UploadHelper.bucketName, "", "");
                for (File imagePath : selectedImages) {
                    put.setObjectKey(UploadHelper.buildOption(null, null));
                    put.setUploadFilePath(imagePath.getPath());
                    oss.putObject(put);
                    // The object key, not a full address, is what goes into the picture list.
                    String url = put.getObjectKey();
                    uploadedUrls.add(url);
                }
                return true;
            } catch (Exception e) {
                LogUtil.error(this, "发布失败", e);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            submitActivity(isSuccess);
        }

        protected void submitActivity(Boolean isSuccess) {
            // On failure the activity stays open, so the user can try again.
            if (!isSuccess) {
                ToastUtils.show("上传图片失败");
                progressDialog.dismiss();
            } else {
                ActivitySite activitySite = new ActivitySite();
                activitySite.setActivity(actInfo);
                // The stage is recomputed at submit time, so it can differ from the label shown
                // when the screen opened.
                activitySite.setStage(computeStage(actInfo));
                // The submitted content includes the "#title#" prefix.
                activitySite.setContent(editComment.getText().toString());
                activitySite.setPictureList(uploadedUrls);
                ServiceFactory.create(ActivityService.class).publishActivity(activitySite).enqueue(new ResponseCallback<ActivitySite>() {
                    @Override
                    public void onResult(boolean success, ServerResponse<ActivitySite> response) {
                        // The dialog is dismissed in both the result and failure callbacks.
                        progressDialog.dismiss();
                        if (success) {
                            ToastUtils.show("发布成功");
                            // Broadcasts that a post was published so subscribers can react before
                            // this screen finishes.
                            EventBus.getDefault().post(new ActLivePublishEvent());
                            ActLivePublishActivity.this.finish();
                        } else {
                            ToastUtils.show(response.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<ServerResponse<ActivitySite>> call, Throwable t) {
                        progressDialog.dismiss();
                        super.onFailure(call, t);
                    }
                });
            }
        }
    }
}
