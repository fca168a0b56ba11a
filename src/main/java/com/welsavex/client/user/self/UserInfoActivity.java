/*
 * Lets the signed-in user view and edit their own profile: avatar, nickname, school, sex and
 * signature. Each edit builds a fresh Customer holding only the changed field and sends it through
 * updateCustomer. On success the matching field is copied into the session's customer, and
 * saveUserInfo stores it and posts a LogoutEvent, which this activity receives so that
 * refreshUserInfo redraws the screen. Avatar changes run as a chain of activity results: album or
 * camera, then crop, then an upload to OSS whose object key is sent to the server. School choice
 * comes back from LocationSelectionActivity, and the signature is saved when its field loses focus
 * or the activity pauses.
 */
package com.welsavex.client.user.self;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.welsavex.R;
import com.welsavex.event.LogoutEvent;
import com.welsavex.util.ImagePicker;
import com.welsavex.util.LogUtil;
import com.welsavex.util.ResponseCallback;
import com.welsavex.util.StringUtils;
import com.welsavex.util.ToastUtils;
import com.welsavex.util.UploadHelper;
import com.welsavex.util.UserSession;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.dialog.LoadingDialog;
import com.welsavex.client.common.location.LocationSelectionActivity;
import com.welsavex.client.common.FitSystemNoInsetLayout;
import com.welsavex.glide.AvatarModel;
import com.welsavex.glide.AvatarTransformations;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.UserApi;
import com.welsavex.server.domain.Customer;
import com.welsavex.server.domain.CustomerBase;
import com.welsavex.server.domain.CustomerType;
import com.welsavex.server.domain.Sex;
import com.welsavex.server.domain.University;
import com.welsavex.server.domain.UserInfo;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * Receives window insets from the root layout, which is registered in initViews, so the toolbar
 * can be padded to clear the status bar.
 */
public class UserInfoActivity extends BaseActivity implements FitSystemNoInsetLayout.OnFitSystemWindowsListener {

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.iv_user_avatar) ImageView imageAvatar;
    @BindView(R.id.btn_avatar) LinearLayout btnAvatar;
    @BindView(R.id.user_name) TextView textName;
    @BindView(R.id.btn_name) LinearLayout btnName;
    @BindView(R.id.text_school) TextView textSchool;
    @BindView(R.id.ll_school) LinearLayout btnSchool;
    @BindView(R.id.text_sex) TextView textSex;
    @BindView(R.id.btn_sex) LinearLayout btnSex;
    @BindView(R.id.edit_sign) EditText editSign;
    @BindView(R.id.layout_root) FitSystemNoInsetLayout layoutRoot;

    /**
     * Pixel size of the small spacing, used as the left, top and right padding of the nickname
     * dialog's text field.
     */
    @BindDimen(R.dimen.spacing_small) int spacingSmall;

    /**
     * Created once per activity instance and shared by every updateCustomer call.
     */
    private UserApi userApi = ServiceFactory.create(UserApi.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info);
        // Binding must run before initViews and refreshUserInfo, because both touch the bound
        // views.
        ButterKnife.bind(this);
        initViews();
        refreshUserInfo();
        // Registered after the first refresh; later refreshes come from events posted by
        // saveUserInfo.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Paired with the registration in onCreate, so the bus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Posted by saveUserInfo after each successful edit, so the screen redraws from the updated
     * session data.
     */
    @Subscribe
    public void onUserInfoUpdateEvent(LogoutEvent event) {
        refreshUserInfo();
    }

    /**
     * Redraws the profile from the session. A missing user info or customer leaves every view
     * unchanged, and each row's text gets a " >" suffix.
     */
    private void refreshUserInfo() {
        final UserInfo userInfo = UserSession.getUserInfo();
        final CustomerBase currentCustomer = userInfo == null ? null : userInfo.getCustomer();
        if (currentCustomer != null) {
            // @formatter:off
            Glide.with(this).load(new AvatarModel(currentCustomer.getAvatarUrl(), true, true))
                    .bitmapTransform(new Transformation[]{AvatarTransformations.circleCrop(), AvatarTransformations.roundedCorners()})
                    .placeholder(R.drawable.default_avatar).into(imageAvatar);
            // @formatter:on
            textName.setText(currentCustomer.getNickName() + " >");
            editSign.setText(currentCustomer.getSignature());

            // School and sex exist only on the Customer subclass, so for other CustomerBase types
            // those rows keep their previous text. A missing school name shows a fixed
            // placeholder, and a null sex shows the NOLIMIT label.
            if (currentCustomer instanceof Customer) {
                textSchool.setText(StringUtils.orDefault(currentCustomer.getSchoolName(), "还未设置学校信息") + " >");
                textSex.setText(StringUtils.defaultIfNull(((Customer) currentCustomer).getSex(), Sex.NOLIMIT).getLabel() + " >");
            }
        }
    }

    /**
     * One handler serves the four clickable rows, dispatched by view id; the view binding forwards
     * clicks here through a debouncing listener.
     */
    @OnClick({R.id.btn_avatar, R.id.btn_name, R.id.ll_school, R.id.btn_sex})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_avatar:
                // The camera uses request code 2 and the album code 1, and both results lead to
                // the crop step in onActivityResult.
                new AlertDialog.Builder(this).setTitle("设置头像")
                        .setItems(new String[]{"打开照相机", "从手机相册获取"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        ImagePicker.openCamera(UserInfoActivity.this, 2);
                                        break;

                                    case 1:
                                        ImagePicker.openAlbum(UserInfoActivity.this, 1);
                                        break;

                                    default:
                                        break;
                                }
                            }
                        }).setNegativeButton("取消", null).show();

                break;

            case R.id.btn_name:
                // Wraps the context in an AppCompat light theme, so the field created in code gets
                // AppCompat styling inside the dialog.
                final ContextThemeWrapper themeContext = new ContextThemeWrapper(this, R.style.Theme_AppCompat_Light);
                final AppCompatEditText editText = new AppCompatEditText(themeContext);
                // The length filter caps input at 20 characters; the lower bound of 2 is checked
                // only when the dialog is confirmed.
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                editText.setSingleLine(true);
                // Prefills the current nickname, which requires the session to hold a user info
                // with a customer.
                editText.setText(UserSession.getUserInfo().getCustomer().getNickName());
                new AlertDialog.Builder(this).setTitle("设置昵称")
                        .setView(editText, spacingSmall, spacingSmall, spacingSmall, 0)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The update object holds only the new nickname; its other fields
                                // are left unset.
                                final Customer customer = new Customer();
                                customer.setNickName(editText.getText().toString());

                                // For example, a one-character name is rejected with a toast and
                                // no request is sent, while a name of 2 to 20 characters goes to
                                // the server.
                                if (customer.getNickName().length() < 2) {
                                    ToastUtils.show("昵称为2-20个字符");
                                } else {
                                    updateCustomer(customer, "正在更新昵称...", new UpdateCallback() {
                                        @Override
                                        protected void onSuccess() {
                                            ToastUtils.show("修改昵称成功");
                                            // The session copy changes only after the server
                                            // accepts the update; saveUserInfo then stores and
                                            // broadcasts it.
                                            CustomerBase currentCustomer = UserSession.getUserInfo().getCustomer();
                                            currentCustomer.setNickName(customer.getNickName());
                                            saveUserInfo(currentCustomer);
                                        }
                                    });
                                }


                            }
                        }).show();
                break;

            case R.id.ll_school:
                // Uses request code 4; the chosen university comes back as a serializable extra
                // and is handled in onActivityResult.
                Intent intent = new Intent(this, LocationSelectionActivity.class);
                intent.putExtra("selectUniversity", true);
                startActivityForResult(intent, 4);
                break;

            case R.id.btn_sex:
                new AlertDialog.Builder(this).setTitle("选择性别").setItems(new String[]{"男", "女"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final Customer customer = new Customer();
                        // Item 0 maps to MALE and any other item to FEMALE, since the list has
                        // only two entries.
                        customer.setSex(which == 0 ? Sex.MALE : Sex.FEMALE);
                        updateCustomer(customer, "正在更新性别...", new UpdateCallback() {
                            @Override
                            protected void onSuccess() {
                                ToastUtils.show("修改性别成功");
                                Customer currentCustomer = UserSession.getUserInfo().getCustomer();
                                currentCustomer.setSex(customer.getSex());
                                saveUserInfo(currentCustomer);
                            }
                        });
                    }
                }).setNegativeButton(R.string.cancel, null).show();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request codes are 1 for album, 2 for camera, 3 for crop and 4 for school selection. Any
        // other code goes to the superclass, and results that are not RESULT_OK are ignored.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // An album pick is resolved to a file from the returned intent and passed to
                    // the crop step with request code 3.
                    File inputFile = ImagePicker.getFileFromResult(this, data);
                    ImagePicker.cropImage(this, 3, inputFile, true);
                }
                break;

            case 2:
                if (resultCode == RESULT_OK) {
                    // A camera result is read from ImagePicker.createCameraFile rather than from
                    // the returned intent, then cropped with request code 3.
                    File inputFile = ImagePicker.createCameraFile();
                    ImagePicker.cropImage(this, 3, inputFile, true);
                }
                break;

            case 3:
                if (resultCode == RESULT_OK) {
                    final File croppedFile = ImagePicker.getCroppedFile();

                    // Uploads the cropped image under a newly generated object key. The loading
                    // dialog stays up until both the upload and the profile update have finished
                    // or failed.
                    OSSClient uploadClient = UploadHelper.getUploadClient();
                    final PutObjectRequest putRequest = new PutObjectRequest(UploadHelper.BUCKET_NAME,
                            UploadHelper.generateObjectKey(null, null), croppedFile.getPath());

                    final LoadingDialog loadingDialog = LoadingDialog.show(this, null, "正在上传头像...");
                    uploadClient.asyncPutObject(putRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(final PutObjectRequest request, PutObjectResult result) {
                            final Customer customer = new Customer();
                            // Only the object key goes to the server; once the update succeeds,
                            // the display URL is built locally from the same key.
                            customer.setAvatarKey(request.getObjectKey());
                            updateCustomer(customer, null, new UpdateCallback() {
                                @Override
                                protected void onSuccess() {
                                    loadingDialog.dismiss();
                                    ToastUtils.show("修改头像成功");
                                    final CustomerBase currentCustomer = UserSession.getUserInfo().getCustomer();
                                    currentCustomer.setAvatarKey(request.getObjectKey());
                                    currentCustomer.setAvatarUrl(UploadHelper.buildAvatarUrl(request.getObjectKey()));
                                    saveUserInfo(currentCustomer);
                                }

                                // Overridden because the default onFailure does nothing; without
                                // this the upload dialog would stay open after a failed update.
                                @Override
                                protected void onFailure() {
                                    super.onFailure();
                                    loadingDialog.dismiss();
                                }
                            });
                        }

                        @Override
                        public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                            loadingDialog.dismiss();
                            ToastUtils.show("上传头像失败");
                            // Both exceptions are passed on, since the OSS callback may supply
                            // either one.
                            LogUtil.logError(this, "上传头像失败", StringUtils.errorMessage(clientException, serviceException));
                        }
                    });
                }
                break;

            case 4:
                if (resultCode == RESULT_OK) {
                    // A null university leaves the profile unchanged. Both the id and the name are
                    // sent, then copied into the session on success.
                    final University university = (University) data.getSerializableExtra("university");
                    if (null != university) {
                        final Customer customer = new Customer();
                        customer.setSchoolId(university.getId());
                        customer.setSchoolName(university.getName());
                        updateCustomer(customer, "正在更新学校信息", new UpdateCallback() {
                            @Override
                            protected void onSuccess() {
                                ToastUtils.show("修改学校成功");
                                CustomerBase currentCustomer = UserSession.getUserInfo().getCustomer();
                                currentCustomer.setSchoolId(university.getId());
                                currentCustomer.setSchoolName(university.getName());
                                saveUserInfo(currentCustomer);
                            }
                        });
                    }
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Sends the partial customer and maps the outcome onto callback. Success calls onSuccess; a
     * server rejection toasts the server's message, then calls onFailure; a transport failure runs
     * the base handling, then calls onFailure. The activity is passed as context only when a
     * message is given, so the silent avatar and signature updates pass null for both.
     */
    private void updateCustomer(final Customer customer, String message, final UpdateCallback callback) {
        final ResponseCallback<Void> responseCallback = new ResponseCallback<Void>(message == null ? null : this, message) {

            @Override
            public void onResult(boolean isSuccess, ServerResponse<Void> serverResponse) {
                if (isSuccess) {
                    callback.onSuccess();
                } else {
                    ToastUtils.show(serverResponse.getMessage());
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call<ServerResponse<Void>> apiCall, Throwable t) {
                super.onFailure(apiCall, t);
                callback.onFailure();
            }
        };
        userApi.updateInfo(customer).enqueue(responseCallback);
    }

    /**
     * Outcome hooks for updateCustomer. onFailure is optional and does nothing unless overridden,
     * as the avatar flow does to close its dialog.
     */
    abstract class UpdateCallback {

        protected void onFailure() {
        }

        protected abstract void onSuccess();

    }

    /**
     * Replaces the session's customer, stores the user info back into the session and posts a
     * LogoutEvent carrying it, which reaches refreshUserInfo through onUserInfoUpdateEvent.
     */
    private void saveUserInfo(CustomerBase customer) {
        final UserInfo userInfo = UserSession.getUserInfo();
        userInfo.setCustomer(customer);
        UserSession.setUserInfo(userInfo);
        EventBus.getDefault().post(new LogoutEvent(userInfo));
    }

    @Override
    public void onFitSystemWindows(Rect insets) {
        // Applies the top, left and right insets to the toolbar, with no bottom padding.
        toolbar.setPadding(insets.left, insets.top, insets.right, 0);
    }

    private void initViews() {
        setSupportActionBar(toolbar);

        layoutRoot.setOnFitSystemWindowsListener(this);

        // Signature edits have no save button: they are sent when the field loses focus, and
        // checked again in onPause.
        editSign.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    saveSignature();
                }
            }
        });

        // Enterprise accounts hide the school and sex rows and get a different hint. A null type
        // keeps the layout's default hint and leaves the rows visible.
        CustomerType type = UserSession.getUserInfo().getCustomer().getType();
        if (type != null) {
            if (type == CustomerType.ENTERPRISE) {
                btnSchool.setVisibility(View.GONE);
                btnSex.setVisibility(View.GONE);
                editSign.setHint("企业简介（30个字以内）");
            } else {
                editSign.setHint("个性签名（30个字以内）");
            }
        }

    }

    /**
     * Saving on pause covers the user leaving the screen while the signature field still has
     * focus.
     */
    @Override
    protected void onPause() {
        super.onPause();
        saveSignature();
    }

    /**
     * Sends the signature only when it differs from the session copy, so focus losses or pauses
     * without an edit send nothing. For example, after a successful save the session holds the new
     * text, and a later pause sends no request.
     */
    private void saveSignature() {
        final String signature = editSign.getText().toString();
        if (!signature.equals(UserSession.getUserInfo().getCustomer().getSignature())) {
            final Customer customer = new Customer();
            customer.setSignature(signature);
            updateCustomer(customer, null, new UpdateCallback() {
                @Override
                protected void onSuccess() {
                    ToastUtils.show("修改签名成功");
                    CustomerBase currentCustomer = UserSession.getCurrentCustomer();
                    currentCustomer.setSignature(customer.getSignature());
                    saveUserInfo(currentCustomer);
                }
            });
        }
    }
}
