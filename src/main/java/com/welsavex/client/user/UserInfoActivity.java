/*
 * Shows the signed-in customer's profile (avatar, nickname, university, sex and signature) and
 * lets the user edit each field. Each edit sends a Customer object with only the changed field to
 * the customer API through updateInfo. On success, the matching field is patched on the cached
 * customer, and updateLocalInfo saves it and posts a UserInfoUpdateEvent. The activity subscribes
 * to that event, so posting it redraws these views through initUserInfo. Avatar changes take a
 * longer path: album or camera, then crop, then upload to OSS, and only then the profile update
 * that stores the uploaded object key.
 */
package com.welsavex.client.user;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.FitSystemNoInsetLayout;
import com.welsavex.client.common.location.LocationSelectionActivity;
import com.welsavex.event.UserInfoUpdateEvent;
import com.welsavex.glide.GlideUtils;
import com.welsavex.glide.OssImage;
import com.welsavex.server.ApiUtils;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.api.CustomerApi;
import com.welsavex.server.domain.Customer;
import com.welsavex.server.domain.Sex;
import com.welsavex.server.domain.University;
import com.welsavex.server.domain.UserInfo;
import com.welsavex.util.ImageUtils;
import com.welsavex.util.LogUtils;
import com.welsavex.util.MyCallback;
import com.welsavex.util.ObjectUtils;
import com.welsavex.util.OssUtils;
import com.welsavex.util.ToastUtils;
import com.welsavex.util.UserUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * Implements the inset listener so the toolbar can be padded below the status bar while the root
 * layout itself takes no inset.
 */
public class UserInfoActivity extends BaseActivity
        implements FitSystemNoInsetLayout.OnFitSystemWindowsListener {
    
    /**
     * Request codes passed to startActivityForResult and ImageUtils. onActivityResult switches on
     * them, so each must stay distinct; any other code falls through to super.
     */
    private static final int REQUEST_AVATAR_ALBUM = 1;
    private static final int REQUEST_AVATAR_CAMERA = 2;
    private static final int REQUEST_AVATAR_CROP = 3;
    private static final int REQUEST_SELECT_UNIVERSITY = 4;
    
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.layout_root)
    FitSystemNoInsetLayout layoutRoot;
    @BindView(R.id.image_avatar)
    ImageView imageAvatar;
    @BindView(R.id.btn_avatar)
    LinearLayout btnAvatar;
    @BindView(R.id.text_name)
    TextView textName;
    @BindView(R.id.btn_name)
    LinearLayout btnName;
    @BindView(R.id.text_school)
    TextView textSchool;
    @BindView(R.id.btn_school)
    LinearLayout btnSchool;
    @BindView(R.id.text_sex)
    TextView textSex;
    @BindView(R.id.btn_sex)
    LinearLayout btnSex;
    @BindView(R.id.edit_sign)
    EditText editSign;
    /**
     * Used as left, top and right padding around the nickname field in its dialog, with no bottom
     * padding.
     */
    @BindDimen(R.dimen.spacing_small)
    int spacingSmall;
    
    /**
     * Used only by updateInfo; every profile change goes through its updateCustomer call.
     */
    private CustomerApi customerApi = ApiUtils.get(CustomerApi.class);
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info);
        ButterKnife.bind(this);
        initView();
        initUserInfo();
        // Registration comes after the first initUserInfo call, so that first fill happens
        // directly; later fills come from posted update events until onDestroy unregisters.
        EventBus.getDefault().register(this);
    }
    
    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so the bus no longer delivers events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    
    /**
     * Fired by updateLocalInfo in this activity as well as by any other poster, and simply
     * re-reads the cached user info into the views.
     */
    @Subscribe
    public void onUserInfoUpdateEvent(UserInfoUpdateEvent event) {
        initUserInfo();
    }
    
    /**
     * Reads the cached UserInfo and fills every profile view from its customer; a null UserInfo or
     * customer leaves the views as they are.
     */
    private void initUserInfo() {
        UserInfo userInfo = UserUtils.getUserInfo();
        Customer customer = userInfo == null ? null : userInfo.getCustomer();
        if (customer != null) {
            Glide.with(this)
                    .load(new OssImage(customer.getHeadImgAbs(), true, true))
                    .bitmapTransform(GlideUtils.getCenterCrop(), GlideUtils.getCircleTransformation())
                    .placeholder(R.drawable.default_avatar)
                    .into(imageAvatar);
            // The trailing " >" marks these rows as tappable; it is added to the text itself, so
            // the shown text is not the raw value.
            textName.setText(customer.getNickName() + " >");
            // A null university name falls back to the prompt saying no school is set yet.
            textSchool.setText(ObjectUtils.toString(customer.getUniversityName(), "还未设置学校信息") + " >");
            // A missing sex is shown with the NOLIMIT description rather than left blank.
            textSex.setText(ObjectUtils.ifNull(customer.getSex(), Sex.NOLIMIT).getDesc() + " >");
            editSign.setText(customer.getSignature());
        }
    }
    
    /**
     * One handler for the four editable rows; the signature is edited inline instead and saved by
     * checkSign.
     */
    @OnClick({R.id.btn_avatar, R.id.btn_name, R.id.btn_sex, R.id.btn_school})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_avatar:
                new AlertDialog.Builder(this)
                        .setTitle("设置头像")
                        .setItems(new String[]{"打开照相机", "从手机相册获取"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Item 0 is the camera and item 1 is the album; both finish in
                                // onActivityResult and then lead into the crop step.
                                switch (which) {
                                    case 0:
                                        ImageUtils.captureImageByCamera(UserInfoActivity.this, REQUEST_AVATAR_CAMERA);
                                        break;
                                    case 1:
                                        ImageUtils.pickImageFromAlbum(UserInfoActivity.this, REQUEST_AVATAR_ALBUM);
                                        break;
                                }
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
            case R.id.btn_name:
                // The field is built in code, so it gets an explicit AppCompat light theme to be
                // styled like the dialog it sits in.
                ContextThemeWrapper context = new ContextThemeWrapper(this, R.style.Theme_AppCompat_Light);
                final AppCompatEditText editText = new AppCompatEditText(context);
                // Caps input at 20 characters, so the check below only needs to enforce the
                // 2-character minimum.
                editText.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(20)
                });
                editText.setText(UserUtils.getUserInfo().getCustomer().getNickName());
                
                new AlertDialog.Builder(this)
                        .setTitle("设置昵称")
                        .setView(editText, spacingSmall, spacingSmall, spacingSmall, 0)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A fresh Customer with only the nickname set, so the request
                                // carries just this one field.
                                final Customer request = new Customer();
                                request.setNickName(editText.getText().toString());
                                // Example: "A" has length 1, so only the toast is shown and no
                                // request is sent; "Al" passes.
                                if (request.getNickName().length() < 2) {
                                    ToastUtils.showToast("昵称为2-20个字符");
                                } else {
                                    updateInfo(request, "正在更新昵称...", new UpdateCallback() {
                                        @Override
                                        protected void onSuccess() {
                                            ToastUtils.showToast("修改昵称成功");
                                            // The cached customer is patched only after the server
                                            // accepts the change, then saved and broadcast so
                                            // initUserInfo redraws the row.
                                            UserInfo userInfo = UserUtils.getUserInfo();
                                            Customer customer = userInfo.getCustomer();
                                            customer.setNickName(request.getNickName());
                                            updateLocalInfo(customer);
                                        }
                                    });
                                }
                            }
                        })
                        .show();
                break;
            case R.id.btn_sex:
                new AlertDialog.Builder(this)
                        .setTitle("选择性别")
                        .setItems(new String[]{"男", "女"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                final Customer request = new Customer();
                                // List index 0 is the first item (male); every other index maps to
                                // female.
                                request.setSex(which == 0 ? Sex.MALE : Sex.FEMALE);
                                updateInfo(request, "正在更新性别...", new UpdateCallback() {
                                    @Override
                                    protected void onSuccess() {
                                        ToastUtils.showToast("修改性别成功");
                                        UserInfo userInfo = UserUtils.getUserInfo();
                                        Customer customer = userInfo.getCustomer();
                                        customer.setSex(request.getSex());
                                        updateLocalInfo(customer);
                                    }
                                });
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
                break;
            case R.id.btn_school:
                // The selection screen gets a flag asking for a university; the chosen one comes
                // back in the "university" extra under REQUEST_SELECT_UNIVERSITY.
                Intent intent = new Intent(this, LocationSelectionActivity.class);
                intent.putExtra("selectUniversity", true);
                startActivityForResult(intent, REQUEST_SELECT_UNIVERSITY);
                break;
        }
    }
    
    /**
     * Album and camera results both go into the crop step under REQUEST_AVATAR_CROP. Only a
     * successful crop starts the upload, and a cancelled step at any stage just ends the flow.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_AVATAR_ALBUM:
                if (resultCode == RESULT_OK) {
                    File file = ImageUtils.getAlbumFile(this, data);
                    // The album result is resolved to a File from the returned intent, while the
                    // camera path below reads a file ImageUtils already knows about.
                    ImageUtils.cropImage(this, REQUEST_AVATAR_CROP, file, true);
                }
                break;
            case REQUEST_AVATAR_CAMERA:
                if (resultCode == RESULT_OK) {
                    File cameraFile = ImageUtils.getCaptureImageFile();
                    ImageUtils.cropImage(this, REQUEST_AVATAR_CROP, cameraFile, true);
                }
                break;
            case REQUEST_AVATAR_CROP:
                if (resultCode == RESULT_OK) {
                    // The cropped image is read from ImageUtils' crop file and uploaded with the
                    // OSS async client.
                    File cropFile = ImageUtils.getCropImageFile();
                    OSSClient client = OssUtils.getClient();
                    // The generated object key is reused later as the customer's headImg value and
                    // to build the absolute avatar URL.
                    final PutObjectRequest putObjectRequest = new PutObjectRequest(OssUtils.BUCKET,
                            OssUtils.createFileName(null, null), cropFile.getPath());
                    // The dialog stays open through both the upload and the profile update; every
                    // success or failure path below dismisses it.
                    final ProgressDialog dialog = ProgressDialog.show(this, null, "正在上传头像...");
                    client.asyncPutObject(putObjectRequest,
                            new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                                @Override
                                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                    Customer customer = new Customer();
                                    customer.setHeadImg(putObjectRequest.getObjectKey());
                                    // A null message keeps updateInfo from handing MyCallback a
                                    // context, since the upload dialog above is already showing
                                    // progress.
                                    updateInfo(customer, null, new UpdateCallback() {
                                        @Override
                                        protected void onSuccess() {
                                            dialog.dismiss();
                                            ToastUtils.showToast("修改头像成功");
                                            UserInfo userInfo = UserUtils.getUserInfo();
                                            Customer customer = userInfo.getCustomer();
                                            customer.setHeadImg(putObjectRequest.getObjectKey());
                                            // Both the key and its absolute URL are cached,
                                            // because initUserInfo loads the avatar from
                                            // headImgAbs.
                                            customer.setHeadImgAbs(OssUtils.getImageUrl(putObjectRequest.getObjectKey()));
                                            updateLocalInfo(customer);
                                        }
    
                                        @Override
                                        protected void onFailed() {
                                            // The base onFailed does nothing; this override exists
                                            // so the upload dialog is closed when the profile
                                            // update fails.
                                            super.onFailed();
                                            dialog.dismiss();
                                        }
                                    });
                                }
    
                                @Override
                                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                                    dialog.dismiss();
                                    ToastUtils.showToast("上传头像失败");
                                    // Logs whichever exception is non-null, checking the client
                                    // exception before the service exception.
                                    LogUtils.w(this, "上传头像失败", ObjectUtils.ifNull(clientException, serviceException));
                                }
                            });
                }
                break;
            case REQUEST_SELECT_UNIVERSITY:
                if (resultCode == RESULT_OK) {
                    // The selection screen returns a serialized University; both its id and name
                    // are sent, and the name is also cached for display.
                    final University university = (University) data.getSerializableExtra("university");
                    final Customer request = new Customer();
                    request.setUniversityId(university.getId());
                    request.setUniversityName(university.getName());
                    updateInfo(request, "正在更新学校信息", new UpdateCallback() {
                        @Override
                        protected void onSuccess() {
                            ToastUtils.showToast("修改学校成功");
                            UserInfo userInfo = UserUtils.getUserInfo();
                            Customer customer = userInfo.getCustomer();
                            customer.setUniversityId(university.getId());
                            customer.setUniversityName(university.getName());
                            updateLocalInfo(customer);
                        }
                    });
                }
                break;
            default:
                // Results for request codes not handled here go to the base activity.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
    
    /**
     * Enqueues the update call and turns its outcome into exactly one callback. A successful
     * response calls onSuccess. A response that is not a success shows the server message and then
     * calls onFailed. A transport failure lets MyCallback handle it first, then calls onFailed.
     */
    private void updateInfo(final Customer request, String message, final UpdateCallback callback) {
        // The activity is passed as context only when a message is given; with a null message
        // MyCallback gets a null context and the message stays null.
        customerApi.updateCustomer(request).enqueue(new MyCallback<Void>(message == null ? null : this, message) {
            @Override
            public void onResponse(boolean success, ServerResponse<Void> response) {
                if (success) {
                    callback.onSuccess();
                } else {
                    // The server's own message is shown for rejected updates, before the caller's
                    // onFailed runs.
                    ToastUtils.showToast(response.getMessage());
                    callback.onFailed();
                }
            }
            
            @Override
            public void onFailure(Call<ServerResponse<Void>> call, Throwable t) {
                // The base MyCallback handling runs before the caller is told about the failure.
                super.onFailure(call, t);
                callback.onFailed();
            }
        });
    }
    
    /**
     * Success hook for updateInfo; onFailed defaults to a no-op, so only callers that must clean
     * up, such as the avatar dialog, override it.
     */
    abstract class UpdateCallback {
        protected abstract void onSuccess();
        
        protected void onFailed() {
        }
    }
    
    /**
     * Puts the patched customer back into the cached UserInfo, saves it through UserUtils and
     * posts the update event, which calls initUserInfo on this activity.
     */
    private void updateLocalInfo(Customer customer) {
        UserInfo userInfo = UserUtils.getUserInfo();
        userInfo.setCustomer(customer);
        UserUtils.setUserInfo(userInfo);
        EventBus.getDefault().post(new UserInfoUpdateEvent(userInfo));
    }
    
    /**
     * Sets the toolbar as the action bar, hooks the inset listener and saves the signature
     * whenever its field loses focus.
     */
    private void initView() {
        setSupportActionBar(toolbar);
        layoutRoot.setOnFitSystemWindowsListener(this);
        editSign.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    checkSign();
                }
            }
        });
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Calling checkSign after super.onPause also saves a signature that was typed but never
        // unfocused, such as when the user leaves the screen.
        checkSign();
    }
    
    /**
     * Sends the signature only when the field differs from the cached one, with null treated as
     * empty. Example: a null cached value and an empty field count as equal, so nothing is sent;
     * cached "hi" and field "hi!" send a request. Because both focus loss and onPause call this,
     * the comparison keeps an unchanged signature from being resent.
     */
    private void checkSign() {
        final String sign = editSign.getText().toString();
        Customer customer = UserUtils.getUserInfo().getCustomer();
        if (!sign.equals(ObjectUtils.ifNull(customer.getSignature(), ""))) {
            final Customer request = new Customer();
            request.setSignature(sign);
            updateInfo(request, null, new UpdateCallback() {
                @Override
                protected void onSuccess() {
                    ToastUtils.showToast("修改签名成功");
                    UserInfo userInfo = UserUtils.getUserInfo();
                    Customer customer = userInfo.getCustomer();
                    customer.setSignature(request.getSignature());
                    updateLocalInfo(customer);
                }
            });
        }
    }
    
    @Override
    public void onFitSystemWindows(Rect insets) {
        toolbar.setPadding(insets.left, insets.top, insets.right, 0);
    }
    
}
