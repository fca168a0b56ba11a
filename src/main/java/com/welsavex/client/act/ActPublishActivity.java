/*
 * Lets a user compose and publish an activity: the screen collects a cropped cover image, title,
 * type, head-count limit, start and end time, target school, body text with inline images and an
 * address, storing each confirmed choice into one shared ActInfo. Button taps route through
 * onClick to picker dialogs or to camera and album intents, whose results come back through
 * onActivityResult keyed by request code. publish checks the required fields in order and then
 * starts PublishTask, which uploads the cover and each inline image to OSS in the background.
 * PublishTask then turns the body into a list of text segments and image URLs and posts the
 * ActInfo through ActApi, returning the new id as the result.
 */
package com.welsavex.client.act;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.FitSystemNoInsetLayout;
import com.welsavex.server.ApiUtils;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.api.ActApi;
import com.welsavex.server.domain.ActInfo;
import com.welsavex.server.domain.ActivityCost;
import com.welsavex.server.domain.ActivityType;
import com.welsavex.server.domain.Customer;
import com.welsavex.util.AndroidUtils;
import com.welsavex.util.ImageUtils;
import com.welsavex.util.LogUtils;
import com.welsavex.util.MyCallback;
import com.welsavex.util.OssUtils;
import com.welsavex.util.ToastUtils;
import com.welsavex.util.UserUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;

public class ActPublishActivity extends BaseActivity {
    /**
     * Key under which the created activity's id is returned in the result Intent when publishing
     * succeeds.
     */
    public static final String EXTRA_ACT_ID = "actId";
    /**
     * Distinct request codes let onActivityResult tell cover picks, which go on to a crop step,
     * from body picks, which are inserted directly.
     */
    private static final int REQUEST_COVER_CAMERA = 1;
    private static final int REQUEST_COVER_ALBUM = 2;
    private static final int REQUEST_COVER_CROP = 3;
    private static final int REQUEST_CONTENT_CAMERA = 4;
    private static final int REQUEST_CONTENT_ALBUM = 5;
    // 正文中的图片占位符，方便处理
    private static final String imagePlaceholder = "\uFFFC";
    @BindView(R.id.root_layout)
    FitSystemNoInsetLayout rootLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.image_cover)
    ImageView vImageCover;
    @BindView(R.id.btn_cover_camera)
    ImageButton vBtnCoverCamera;
    @BindView(R.id.btn_cover_album)
    ImageButton vBtnCoverAlbum;
    @BindView(R.id.edit_title)
    EditText vEditTitle;
    @BindView(R.id.btn_type)
    Button vBtnType;
    @BindView(R.id.btn_person_number)
    Button vBtnPersonNumber;
    @BindView(R.id.btn_time)
    Button vBtnTime;
    @BindView(R.id.btn_school)
    Button vBtnSchool;
    @BindView(R.id.edit_content)
    EditText vEditContent;
    @BindView(R.id.btn_content_camera)
    ImageButton vBtnContentCamera;
    @BindView(R.id.btn_content_album)
    ImageButton vBtnContentAlbum;
    @BindView(R.id.edit_address)
    EditText vEditAddress;
    @BindView(R.id.btn_publish)
    Button vBtnPublish;
    /**
     * Entries are parsed with Integer.valueOf when chosen, so each must be a plain integer string
     * or a NumberFormatException is thrown.
     */
    @BindArray(R.array.activity_person_number_array)
    String[] personNumberArray;
    private ActApi actApi = ApiUtils.get(ActApi.class);
    /**
     * Built up field by field as dialogs are confirmed; publish reads its null fields to know what
     * the user has not chosen yet.
     */
    private ActInfo actInfo;
    /**
     * Null until the type list loads; a failed load leaves it null, so the next tap on the type
     * button sends the request again.
     */
    private List<ActivityType> typeList;
    /**
     * Display names parallel to typeList, so index i in the dialog maps to typeList.get(i).
     */
    private String[] typeNames;
    /**
     * -1 means nothing chosen, which AlertDialog shows as no checked item; both indices change
     * only when a dialog's confirm button is pressed.
     */
    private int checkedTypeIndex = -1;
    private int checkedPersonNumberIndex = -1;
    /**
     * Set only after a successful crop; publish refuses to run while it is null.
     */
    private File coverImageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_publish);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The layout reports system window insets; the toolbar takes left, top and right as
        // padding so it sits below the status bar, with bottom padding kept at 0.
        rootLayout.setOnFitSystemWindowsListener(new FitSystemNoInsetLayout.OnFitSystemWindowsListener() {
            @Override
            public void onFitSystemWindows(Rect insets) {
                toolbar.setPadding(insets.left, insets.top, insets.right, 0);
            }
        });

        // A fresh instance per screen, so every field starts null until the user chooses it.
        actInfo = new ActInfo();
    }

    @Override
    public void onBackPressed() {
        // Asks before leaving: only the negative button runs the inherited back behavior, while
        // the positive button has a null listener and just closes the dialog, keeping the user
        // here.
        new AlertDialog.Builder(this)
                .setTitle("您确认要取消此活动发布吗？")
                .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActPublishActivity.super.onBackPressed();
                    }
                })
                .setPositiveButton("点错了", null)
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        actInfo = null;
    }

    @OnClick({
            R.id.btn_publish, R.id.btn_school,
            R.id.btn_cover_camera, R.id.btn_cover_album,
            R.id.btn_type, R.id.btn_person_number,
            R.id.btn_time,
            R.id.btn_content_camera, R.id.btn_content_album
    })
    public void onClick(View view) {
        // Camera and album launches catch ActivityNotFoundException so a device with no matching
        // app gets a toast instead of a crash; picker buttons hide the keyboard first so it does
        // not cover the dialog.
        switch (view.getId()) {
            case R.id.btn_publish:
                publish();
                break;
            case R.id.btn_cover_camera:
                try {
                    ImageUtils.captureImageByCamera(this, REQUEST_COVER_CAMERA);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showToast("无法打开相机");
                }
                break;
            case R.id.btn_cover_album:
                try {
                    ImageUtils.pickImageFromAlbum(this, REQUEST_COVER_ALBUM);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showToast("无法打开相册");
                }
                break;

            case R.id.btn_content_camera:
                try {
                    ImageUtils.captureImageByCamera(this, REQUEST_CONTENT_CAMERA);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showToast("无法打开相机");
                }
                break;
            case R.id.btn_content_album:
                try {
                    ImageUtils.pickImageFromAlbum(this, REQUEST_CONTENT_ALBUM);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showToast("无法打开相册");
                }
                break;

            case R.id.btn_school:
                AndroidUtils.hideSoftInput(getWindow());
                showSchoolDialog();
                break;
            case R.id.btn_type:
                AndroidUtils.hideSoftInput(getWindow());
                showTypeDialog();
                break;
            case R.id.btn_person_number:
                AndroidUtils.hideSoftInput(getWindow());
                showPersonNumberDialog();
                break;
            case R.id.btn_time:
                AndroidUtils.hideSoftInput(getWindow());
                showTimeDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results, such as a cancelled camera, are ignored for every known code; unknown
        // codes fall through to the superclass.
        switch (requestCode) {
            case REQUEST_COVER_CAMERA:
                if (resultCode == RESULT_OK) {
                    // Cover images from either source are sent to the crop screen under
                    // REQUEST_COVER_CROP, so only a cropped file ever becomes the cover.
                    File file = ImageUtils.getCaptureImageFile();
                    ImageUtils.cropImage(this, REQUEST_COVER_CROP, file, false);
                }
                break;
            case REQUEST_COVER_ALBUM:
                if (resultCode == RESULT_OK) {
                    File file = ImageUtils.getAlbumFile(this, data);
                    ImageUtils.cropImage(this, REQUEST_COVER_CROP, file, false);
                }
                break;
            case REQUEST_COVER_CROP:
                if (resultCode == RESULT_OK) {
                    coverImageFile = ImageUtils.getCropImageFile();
                    // The memory cache is skipped so that, if the crop file path repeats, a second
                    // crop is not shown as the earlier cached bitmap.
                    Glide.with(this)
                            .load(coverImageFile)
                            .skipMemoryCache(true)
                            .centerCrop()
                            .into(vImageCover);
                }
                break;

            case REQUEST_CONTENT_CAMERA:
                if (resultCode == RESULT_OK) {
                    File file = ImageUtils.getCaptureImageFile();
                    // Body images skip cropping and are inserted at the cursor right away.
                    insertContentImage(file);
                }
                break;
            case REQUEST_CONTENT_ALBUM:
                if (resultCode == RESULT_OK) {
                    File file = ImageUtils.getAlbumFile(this, data);
                    insertContentImage(file);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void showTypeDialog() {
        // Lazy load: the first call fetches the types, fills typeList and typeNames, then calls
        // itself again, which now takes the else branch and shows the dialog.
        if (typeList == null) {
            final Call<ServerResponse<List<ActivityType>>> call = actApi.activityType();
            call.enqueue(new MyCallback<List<ActivityType>>(this, "正在获取活动类型列表，请稍候...", true) {
                @Override
                public void onResponse(boolean success, ServerResponse<List<ActivityType>> response) {
                    if (success) {
                        typeList = response.getData();
                        typeNames = new String[typeList.size()];
                        for (int i = 0; i < typeNames.length; i++) {
                            typeNames[i] = typeList.get(i).getName();
                        }
                        showTypeDialog();
                    } else {
                        ToastUtils.showToast(response.getMessage());
                    }
                }

                @Override
                public void onCancel() {
                    super.onCancel();
                    // When MyCallback reports a cancel, the pending call is cancelled too, so a
                    // late response does not open the dialog.
                    call.cancel();
                }
            });
        } else {
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                // Tentative choice local to this dialog: item taps update it, and it is copied to
                // checkedTypeIndex only on confirm, so Cancel keeps the earlier selection.
                private int checkedIndex = checkedTypeIndex;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the item index (0 or more) for list taps and a negative BUTTON_
                    // constant for button presses, so one listener serves both.
                    if (which >= 0) {
                        checkedIndex = which;
                        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                    } else if (which == DialogInterface.BUTTON_POSITIVE) {
                        checkedTypeIndex = checkedIndex;
                        // Only the id is copied into a new ActivityType, so the request identifies
                        // the type by id alone.
                        ActivityType activityType = new ActivityType();
                        activityType.setActivityTypeId(typeList.get(checkedTypeIndex).getActivityTypeId());
                        vBtnType.setText(typeNames[checkedTypeIndex]);
                        actInfo.setActivityType(activityType);
                        dialog.dismiss();
                    }
                }
            };
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle("活动类型")
                    .setSingleChoiceItems(typeNames, checkedTypeIndex, onClickListener)
                    .setPositiveButton(R.string.confirm, onClickListener)
                    .setNegativeButton(R.string.cancel, null)
                    .show();
            // With nothing chosen yet, confirm starts disabled and is enabled by the first item
            // tap, so confirm can never run with an index of -1.
            if (checkedTypeIndex == -1) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
            }
        }
    }

    private void showPersonNumberDialog() {

        // Same tentative-then-confirm pattern as the type dialog, with confirm disabled until an
        // item is tapped.
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            private int checkedIndex = checkedPersonNumberIndex;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which >= 0) {
                    checkedIndex = which;
                    ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                } else if (which == DialogInterface.BUTTON_POSITIVE) {
                    checkedPersonNumberIndex = checkedIndex;
                    String personNumber = personNumberArray[checkedPersonNumberIndex];
                    // A chosen entry such as "20" is stored as the integer 20 and shown on the
                    // button inside a limit label.
                    actInfo.setPersonNumTol(Integer.valueOf(personNumber));
                    vBtnPersonNumber.setText("限" + personNumber + "人");
                    dialog.dismiss();
                }
            }
        };
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("报名人数限制")
                .setSingleChoiceItems(personNumberArray, checkedPersonNumberIndex, onClickListener)
                .setPositiveButton(R.string.confirm, onClickListener)
                .setNegativeButton(R.string.cancel, null)
                .show();
        if (checkedPersonNumberIndex == -1) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        }
    }

    private void showTimeDialog() {
        // Two pickers in sequence: confirming a start time opens a second picker, preset to that
        // start, for the end time; ActInfo changes only when both pass their checks.
        TimePickerView picker = new TimePickerView(this, TimePickerView.Type.MONTH_DAY_HOUR_MIN);
        picker.setTitle("活动开始时间");
        picker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            // Created once per listener, so now is the moment the start picker was opened, not the
            // moment a time is confirmed.
            final DateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
            final Date now = new Date();

            @Override
            public void onTimeSelect(Date beginTime) {
                // Truncates to the whole minute, e.g. 10:15:42 becomes 10:15:00, so with the
                // picker's minute resolution a start in the current minute is not rejected as
                // past.
                now.setTime(now.getTime() / 60000 * 60000);
                // The picker type has no year field, so both times take the year from now.
                beginTime.setYear(now.getYear());
                if (beginTime.before(now)) {
                    ToastUtils.showToast("活动开始时间不能是过去");
                } else {
                    TimePickerView picker = new TimePickerView(ActPublishActivity.this, TimePickerView.Type.MONTH_DAY_HOUR_MIN);
                    picker.setTitle("活动结束时间");
                    picker.setTime(beginTime);
                    picker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date endTime) {
                            endTime.setYear(now.getYear());
                            // Strict comparison: an end equal to the start is rejected, as is any
                            // end before it.
                            if (!endTime.after(beginTime)) {
                                ToastUtils.showToast("活动结束时间需要晚于开始时间");
                            } else {
                                actInfo.setStartTime(beginTime);
                                actInfo.setEndTime(endTime);
                                // The button switches to the small text size because it now shows
                                // two lines, start and end in MM-dd HH:mm.
                                vBtnTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_small));
                                vBtnTime.setText(dateFormat.format(beginTime) + "\n" + dateFormat.format(endTime));
                            }
                        }
                    });
                    picker.show();
                }
            }
        });
        picker.show();
    }

    private void showSchoolDialog() {
        // Index 0 is the user's own university and index 1 is all universities; the selection
        // listener relies on that order.
        final ArrayList<String> options = new ArrayList<>(2);
        final Customer userInfo = UserUtils.getUserInfo().getCustomer();
        options.add(String.format("本校（%s）", userInfo.getUniversityName()));
        options.add("所有大学");
        OptionsPickerView<String> picker = new OptionsPickerView<>(this);
        picker.setTitle("活动面向学校");
        picker.setPicker(options);
        picker.setCyclic(false);
        picker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                vBtnSchool.setText(options.get(options1));
                // A user with no university id gets the all-universities setting even when
                // choosing index 0; a non-null universityName is what publish checks for.
                if (options1 == 1 || userInfo.getUniversityId() == null) {
                    actInfo.setUniversityId(null);
                    actInfo.setUniversityName("所有大学");
                }else {
                    actInfo.setUniversityId(userInfo.getUniversityId());
                    actInfo.setUniversityName(userInfo.getUniversityName());
                }
            }
        });
        picker.show();
    }

    private void insertContentImage(File imageFile) {
        // Any selected text is replaced; with no selection, start equals end and the insert
        // happens at the cursor.
        int selectionStart = vEditContent.getSelectionStart();
        int selectionEnd = vEditContent.getSelectionEnd();
        Editable editable = vEditContent.getText();

        // The placeholder is one character wrapped in newlines so the image sits on its own line,
        // e.g. "ab" with the cursor at 1 becomes a, newline, placeholder, newline, b.
        editable.replace(selectionStart, selectionEnd,
                "\n" + imagePlaceholder + "\n"
        );
        // Drawn at 100 by 100 dp; the span also keeps the file so PublishTask can find it for
        // upload.
        ImageSpan imageSpan = new ImageSpan(this,
                imageFile, AndroidUtils.dp2px(100), AndroidUtils.dp2px(100));
        // Covers exactly the placeholder, one past the leading newline; in the example above that
        // is the range [2, 3).
        editable.setSpan(imageSpan,
                selectionStart + 1, selectionStart + 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void publish() {
        // Checks run in order and only the first missing field is reported; the start time stands
        // for both times because they are always set together.
        if (coverImageFile == null) {
            ToastUtils.showToast("请选择活动封面图");
        } else if (vEditTitle.length() < 3) {
            ToastUtils.showToast("请正确输入活动标题（3-30个字符）");
        } else if (actInfo.getActivityType() == null) {
            ToastUtils.showToast("请选择活动类型");
        } else if (actInfo.getPersonNumTol() == null) {
            ToastUtils.showToast("请选择活动限制人数");
        } else if (actInfo.getStartTime() == null) {
            ToastUtils.showToast("请选择活动时间");
        } else if (actInfo.getUniversityName() == null) {
            ToastUtils.showToast("请选择活动面向学校");
        } else if (vEditContent.length() == 0) {
            ToastUtils.showToast("请输入活动详情介绍");
        } else if (vEditAddress.length() == 0) {
            ToastUtils.showToast("请输入活动举办地址");
        } else {
            new PublishTask().execute();
        }
    }

    /**
     * The Boolean result tells whether all uploads succeeded; progress values are pairs of an
     * action code and either a message or a percentage.
     */
    private class PublishTask extends AsyncTask<Void, Object, Boolean> {
        private final int UPDATE_PROGRESS = 1;
        private final int UPDATE_SECONDARY_PROGRESS = 2;
        private ProgressDialog progressDialog;
        /**
         * Starts at -1 so the first UPDATE_PROGRESS brings it to 0, showing 0% while the cover
         * uploads.
         */
        private int step = -1;
        /**
         * Body image count plus 2; e.g. with 2 body images totalStep is 4, and the cover and the
         * two images show 0, 25 and 50 percent.
         */
        private int totalStep;
        private File[] contentImageFiles;
        private String coverImage;
        private String[] contentImageUrls;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(ActPublishActivity.this);
            progressDialog.setTitle("发布活动");
            progressDialog.setMessage("开始发布");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.show();

            // Runs here on the UI thread because it reads the EditText; it also sizes
            // contentImageUrls to match the file count.
            getContentImageFiles();
            totalStep = contentImageFiles.length + 2;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Boolean success;
            try {
                OSSClient client = OssUtils.getClient();
                // One request is reused for every upload: its object key and file path are reset
                // each time, and the shared progress callback feeds the secondary bar.
                PutObjectRequest putObjectRequest = new PutObjectRequest(OssUtils.BUCKET, "", "");
                putObjectRequest.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                    @Override
                    public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {
                        // Multiplied before dividing, in long arithmetic, to get a percent, e.g.
                        // 300000 of 1200000 bytes gives 25.
                        publishProgress(UPDATE_SECONDARY_PROGRESS, (int) (currentSize * 100 / totalSize));
                    }
                });

                publishProgress(UPDATE_PROGRESS, "正在上传封面图");
                // Each upload gets a fresh name from OssUtils; the cover keeps the bare key, while
                // body images store the URL from getImageUrl.
                putObjectRequest.setObjectKey(OssUtils.createFileName(null, null));
                putObjectRequest.setUploadFilePath(coverImageFile.getPath());
                client.putObject(putObjectRequest);
                coverImage = putObjectRequest.getObjectKey();

                // Uploads run one at a time in span order; any exception ends the loop and the
                // catch reports failure, so onPostExecute never posts after a failed upload.
                for (int i = 0; i < contentImageFiles.length; i++) {
                    publishProgress(UPDATE_PROGRESS, "正在上传详情图片" + (i + 1) + "/" + contentImageFiles.length);
                    putObjectRequest.setObjectKey(OssUtils.createFileName(null, null));
                    putObjectRequest.setUploadFilePath(contentImageFiles[i].getPath());
                    client.putObject(putObjectRequest);
                    contentImageUrls[i] = OssUtils.getImageUrl(putObjectRequest.getObjectKey());
                }
                success = true;
            } catch (Exception e) {
                LogUtils.e(this, "发布活动失败", e);
                success = false;
            }
            return success;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Runs on the UI thread; on failure the dialog closes and the screen stays open so the
            // user can try again.
            if (!success) {
                ToastUtils.showToast("图片上传失败");
                progressDialog.dismiss();
            } else {
                actInfo.setTitle(vEditTitle.getText().toString());
                actInfo.setAddress(vEditAddress.getText().toString());
                actInfo.setPictureUrl(coverImage);
                actInfo.setContent(getContent());
                // One free ticket tier at price 0, whose quantity is the head-count limit.
                ArrayList<ActivityCost> costs = new ArrayList<>();
                costs.add(new ActivityCost("免费票", 0, actInfo.getPersonNumTol()));
                actInfo.setActivityCostList(costs);
                // The progress dialog stays up during this call and is closed on each outcome:
                // success, server error or network failure.
                actApi.create(actInfo).enqueue(new MyCallback<ActInfo>() {
                    @Override
                    public void onResponse(boolean success, ServerResponse<ActInfo> response) {
                        if (success){
                            progressDialog.dismiss();
                            Intent data = new Intent();
                            // The new id goes back to the caller under EXTRA_ACT_ID before the
                            // screen finishes.
                            data.putExtra(EXTRA_ACT_ID, response.getData().getId());
                            setResult(RESULT_OK, data);
                            finish();
                        }else {
                            ToastUtils.showToast(response.getMessage());
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<ServerResponse<ActInfo>> call, Throwable t) {
                        super.onFailure(call, t);
                        progressDialog.dismiss();
                    }
                });
            }
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            // Runs on the UI thread for each publishProgress call; values[0] decides how values[1]
            // is read.
            int action = (Integer) values[0];
            switch (action) {
                case UPDATE_PROGRESS:
                    progressDialog.setMessage(((CharSequence) values[1]));
                    // Pre-increment advances one step per stage message, e.g. the third message
                    // with totalStep 4 shows 2*100/4 = 50.
                    progressDialog.setProgress(++step * 100 / totalStep);
                    break;
                case UPDATE_SECONDARY_PROGRESS:
                    progressDialog.setSecondaryProgress(((int) values[1]));
                    break;
            }
        }

        private void getContentImageFiles() {
            Editable editable = vEditContent.getText();
            // This method and getContent query getSpans the same way, so the i-th file here and
            // the i-th URL used there belong to the same span.
            ImageSpan[] spans = editable.getSpans(0, editable.length(), ImageSpan.class);
            contentImageFiles = new File[spans.length];
            contentImageUrls = new String[spans.length];
            for (int i = 0; i < spans.length; i++) {
                contentImageFiles[i] = spans[i].getImageFile();
            }
        }

        private List<String> getContent() {
            // Builds the body as alternating text and image URL items, e.g. a, newline, image,
            // newline, b, newline, image, newline, c gives ["a\n", url0, "b", url1, "c"].
            List<String> content = new LinkedList<>();

            Editable editable = vEditContent.getText();
            ImageSpan[] spans = editable.getSpans(0, editable.length(), ImageSpan.class);
            int indexFirst = 0;
            int start;
            int i = 0;
            for (ImageSpan span : spans) {
                start = editable.getSpanStart(span);
                if (start > indexFirst) {
                    CharSequence text = editable.subSequence(indexFirst, start);
                    // The newline before an image is dropped only when the segment does not start
                    // at offset 0, which is why the first segment in the example keeps its
                    // trailing newline.
                    if (indexFirst > 0 && text.charAt(text.length() - 1) == '\n') {
                        // 剔除多余的换行符
                        text = text.subSequence(0, text.length() - 1);
                    }
                    content.add(text.toString());
                }
                content.add(contentImageUrls[i++]);
                // Resumes after the placeholder, skipping the newline that insertContentImage put
                // after it.
                indexFirst = editable.getSpanEnd(span);
                // 剔除多余的换行符
                if (indexFirst < editable.length() && editable.charAt(indexFirst) == '\n') {
                    indexFirst++;
                }
            }
            // Text after the last image, or the whole body when there are no images, becomes the
            // final item.
            if (indexFirst < editable.length()) {
                content.add(editable.subSequence(indexFirst, editable.length()).toString());
            }
            return content;
        }
    }

}
