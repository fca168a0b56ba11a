/*
 * Lets a user complete a profile with a nickname, sex and avatar. Tapping the avatar opens a
 * chooser dialog anchored at the bottom, which starts the camera (request code 1) or the album
 * (request code 2). onActivityResult then shows the picked image and stores its File in the avatar
 * view's tag. The go button shows a loading dialog and, if a tag is set, uploads that file to
 * object storage, keeping the returned object key in avatarUrl. It then sends the profile; on
 * success the session user is patched, an event posted and MainActivity started.
 */
package com.welsavex.client.user.self;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.ServiceException;
import com.makeramen.roundedimageview.RoundedImageView;
import com.welsavex.R;
import com.welsavex.event.LogoutEvent;
import com.welsavex.util.ImagePicker;
import com.welsavex.util.ResponseCallback;
import com.welsavex.util.ToastUtils;
import com.welsavex.util.UploadHelper;
import com.welsavex.util.UserSession;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.dialog.LoadingDialog;
import com.welsavex.client.main.MainActivity;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.UserApi;
import com.welsavex.server.domain.Customer;
import com.welsavex.server.domain.Sex;
import com.welsavex.server.domain.UserInfo;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class UserCompleteInfoActivity extends BaseActivity {
    /**
     * Reassigned on each showAvatarDialog call so the dialog listener can dismiss the dialog
     * currently showing.
     */
    private AlertDialog avatarChooserDialog;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_user_complete_info_str)
    TextView tvUserCompleteInfoStr;
    @BindView(R.id.iv_avatar)
    RoundedImageView ivAvatar;
    @BindView(R.id.rb_male)
    RadioButton rbMale;
    @BindView(R.id.rb_female)
    RadioButton rbFemale;
    @BindView(R.id.et_user_nickname)
    EditText etUserNickname;
    /**
     * The image view that receives the picked picture; it stays null until the avatar is tapped,
     * and onActivityResult skips display while it is null.
     */
    private ImageView avatarTarget;

    private Unbinder unbinder;
    private UserApi userApi = ServiceFactory.create(UserApi.class);
    /**
     * Object key of the uploaded avatar; when no picture was picked it stays empty, and that empty
     * value is what gets submitted.
     */
    private String avatarUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_complete_info);
        // Binding must follow setContentView because views are looked up in the inflated layout;
        // the Unbinder is kept for onDestroy.
        unbinder = ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        initView();
    }

    private void initView() {
        showHintText();
    }

    private void showHintText() {
        // The string resource holds markup, which Html.fromHtml turns into styled text.
        tvUserCompleteInfoStr.setText(Html.fromHtml(getResources().getString(R.string.user_complete_info_str)));
    }

    @OnClick({R.id.iv_avatar, R.id.btn_go})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_avatar:
                // Set before the dialog opens so the later activity result knows which view to
                // fill.
                avatarTarget = ivAvatar;
                showAvatarDialog();
                break;
            case R.id.btn_go:
                uploadAvatarAndSubmit();
                break;
        }
    }

    /**
     * Builds a Customer from the current form and sends it with updateCustomer. The loading dialog
     * passed in from uploadAvatarAndSubmit is dismissed in the callback on both success and
     * failure.
     */
    private void submitProfile(final LoadingDialog loadingDialog) {
        final Customer customerInfo = new Customer();
        customerInfo.setNickname(etUserNickname.getText().toString());
        customerInfo.setAvatar(avatarUrl);
        customerInfo.setSex(getSelectedSex());
        userApi.updateCustomer(customerInfo).enqueue(new ResponseCallback<Void>() {
            @Override
            public void onResponse(boolean success, ServerResponse<Void> result) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (success) {
                    // The cached session user is patched in place with the submitted values. The
                    // avatar key is also run through UploadHelper.getUrl to fill the display URL.
                    Customer customer = UserSession.getUserInfo().getUser();
                    customer.setNickname(customerInfo.getNickname());
                    customer.setSex(customerInfo.getSex());
                    customer.setAvatar(avatarUrl);
                    customer.setAvatarUrl(UploadHelper.getUrl(avatarUrl));
                    saveUserInfo(customer);
                    startActivity(new Intent(UserCompleteInfoActivity.this, MainActivity.class));
                } else {
                    // On failure the server's message is shown and the user stays on this screen,
                    // free to tap go again.
                    ToastUtils.show(result.getMessage());
                }
            }
        });
    }

    /**
     * Replaces the session's user with the given Customer, stores it, and posts a LogoutEvent
     * carrying the updated info.
     */
    private void saveUserInfo(Customer customer) {
        UserInfo userInfo = UserSession.getUserInfo();
        userInfo.setUser(customer);
        UserSession.setUserInfo(userInfo);
        EventBus.getDefault().post(new LogoutEvent(userInfo));
    }


    /**
     * Female is checked first; when neither radio button is checked the result is NOLIMIT.
     */
    private Sex getSelectedSex() {
        Sex sex = Sex.NOLIMIT;
        if (rbFemale.isChecked()) {
            sex = Sex.FEMALE;
        } else if (rbMale.isChecked()) {
            sex = Sex.MALE;
        }
        return sex;
    }

    private void showAvatarDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialog_avatar_choose_view = inflater.inflate(R.layout.dialog_choose_image, null);
        ButterKnife.findById(dialog_avatar_choose_view, R.id.tv_from_album).setOnClickListener(dialogClickListener);
        ButterKnife.findById(dialog_avatar_choose_view, R.id.tv_Shoot).setOnClickListener(dialogClickListener);
        ButterKnife.findById(dialog_avatar_choose_view, R.id.tv_cancel_dialog).setOnClickListener(dialogClickListener);
        builder.setView(dialog_avatar_choose_view);
        // builder.show() creates and displays the dialog, so its window exists for the adjustments
        // below.
        avatarChooserDialog = builder.show();
        avatarChooserDialog.getWindow().setGravity(Gravity.BOTTOM);
        avatarChooserDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // An empty BitmapDrawable background and zero decor padding drop the default inset. Full
        // display width with bottom gravity then makes the dialog span the bottom edge.
        avatarChooserDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        avatarChooserDialog.getWindow().setLayout(getResources().getDisplayMetrics().widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params = avatarChooserDialog.getWindow().getAttributes();
        params.width = getResources().getDisplayMetrics().widthPixels;
        params.y = 0;
        avatarChooserDialog.getWindow().setAttributes(params);
    }

    /**
     * Shared by the three rows of the chooser. Each choice dismisses the dialog if it is still
     * showing. The request codes passed here must match the cases in onActivityResult.
     */
    private View.OnClickListener dialogClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_from_album:
                    ImagePicker.openAlbum(UserCompleteInfoActivity.this, 2);
                    if (avatarChooserDialog.isShowing()) {
                        avatarChooserDialog.dismiss();
                    }
                    break;
                case R.id.tv_Shoot:
                    ImagePicker.openCamera(UserCompleteInfoActivity.this, 1);
                    if (avatarChooserDialog.isShowing()) {
                        avatarChooserDialog.dismiss();
                    }
                    break;
                case R.id.tv_cancel_dialog:
                    if (avatarChooserDialog.isShowing()) {
                        avatarChooserDialog.dismiss();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request code 1: photo from the camera, 2: image from the album
        if (resultCode != RESULT_CANCELED) {
            // The camera case reads the file the picker kept, while the album case resolves the
            // returned Intent into a file.
            switch (requestCode) {
                case 1:
                    if (resultCode == RESULT_OK) {
                        File imageFile = ImagePicker.getCameraFile();
                        if (avatarTarget != null) {
                            // The bitmap is decoded for display, and the File goes into the tag,
                            // which uploadAvatarAndSubmit reads to decide whether to upload.
                            Bitmap bm = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                            avatarTarget.setImageBitmap(bm);
                            avatarTarget.setTag(imageFile);
                        }
                    }
                    break;
                case 2:
                    if (resultCode == RESULT_OK) {
                        File imageFile = ImagePicker.getAlbumFile(this, data);
                        if (avatarTarget != null) {
                            Bitmap bm = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                            avatarTarget.setImageBitmap(bm);
                            avatarTarget.setTag(imageFile);
                        }
                    }
            }
        }
        // super runs for every result, including cancelled ones and unknown request codes.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * When ivAvatar has no tag, the profile is submitted at once with the current avatarUrl.
     */
    private void uploadAvatarAndSubmit() {
        final LoadingDialog loadingDialog = LoadingDialog.show(this, "提示", "正在上传资料...");
        if (ivAvatar.getTag() != null) {
            // The object key comes from UploadHelper.createObjectKey(null, null); that key, not a
            // full URL, later becomes avatarUrl.
            PutObjectRequest request = new PutObjectRequest(UploadHelper.BUCKET_NAME, UploadHelper.createObjectKey(null, null), ((File) ivAvatar.getTag()).getPath());
            UploadHelper.getClient().asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // The key is read back from the request; submitProfile runs only when it is
                    // non-empty.
                    avatarUrl = request.getObjectKey();
                    if (!TextUtils.isEmpty(avatarUrl)) {
                        submitProfile(loadingDialog);
                    } else {
                        ToastUtils.show("上传图片失败");
                    }

                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serverException) {
                    ToastUtils.show("上传图片失败");
                    loadingDialog.dismiss();
                }
            });
        } else {
            submitProfile(loadingDialog);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and reset stop a second unbind, which would throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }

    }
}
