/*
 * Creates an association from a form. The user enters a name and a description, picks a university
 * through LocationSelectionActivity, and sets a logo by taking or choosing a photo that is then
 * cropped. Submitting uploads the cropped logo to OSS first, then sends the Association to the
 * server from the UI thread. On success the screen posts AssociationCreatedEvent, opens the new
 * association's detail page and finishes. The LoadingDialog shown when the upload starts is
 * dismissed on each outcome path shown here.
 */
package com.welsavex.client.social.association.create;

import retrofit2.Call;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.dialog.LoadingDialog;
import com.welsavex.client.common.location.LocationSelectionActivity;
import com.welsavex.client.social.association.detail.AssociationDetailActivity;
import com.welsavex.event.AssociationCreatedEvent;
import com.welsavex.glide.GlideTransforms;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.AssociationApi;
import com.welsavex.server.domain.Association;
import com.welsavex.server.domain.University;
import com.welsavex.util.LogUtils;
import com.welsavex.util.OssUtils;
import com.welsavex.util.PhotoHelper;
import com.welsavex.util.ResponseCallback;
import com.welsavex.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class CreateAssociationActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_association_name)
    EditText etAssociationName;
    @BindView(R.id.btn_finish_create)
    Button btnFinishCreate;
    @BindView(R.id.tv_school_name)
    TextView tvSchoolName;
    @BindView(R.id.et_school_desc)
    EditText etSchoolDesc;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;

    /**
     * Created empty in onCreate and filled in two steps. The upload callback sets its logo fields,
     * then createAssociation copies in the form values before sending it.
     */
    private Association association;
    /**
     * Created when the activity is constructed, so one API instance serves every submit from this
     * screen.
     */
    private AssociationApi associationApi = ServiceFactory.create(AssociationApi.class);

    /**
     * Set only by a successful crop and cleared after a successful upload. submitIfValid will not
     * go on while it is null, so after an upload a new crop is needed before submitting again.
     */
    private File logoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.association_create);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        association = new Association();
        // From the first keystroke, the watcher keeps the submit button's enabled state in step
        // with the name field.
        bindNameWatcher();
    }

    @OnClick({R.id.fl_association_logo, R.id.btn_finish_create, R.id.ll_select_school})
    public void onClick(View view) {
        // Dispatches on the clicked view's id. The school row starts university selection with
        // request code 5, which onActivityResult handles.
        switch (view.getId()) {
            case R.id.tv_school_name:
            case R.id.ll_select_school:
                Intent intent = new Intent(this, LocationSelectionActivity.class);
                // This extra asks the picker for a university. The choice comes back under the
                // "university" extra read in onActivityResult.
                intent.putExtra("selectUniversity", true);
                startActivityForResult(intent, 5);
                break;
            case R.id.fl_association_logo:
                showLogoPicker();
                break;
            case R.id.btn_finish_create:
                submitIfValid();
                break;
        }
    }

    private void showLogoPicker() {
        new AlertDialog.Builder(this)
                .setTitle("设置LOGO").setItems(new String[]{"打开照相机", "从手机相册获取"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        PhotoHelper.takePhoto(CreateAssociationActivity.this, 2);
                        break;
                    case 1:
                        PhotoHelper.pickFromAlbum(CreateAssociationActivity.this, 3);
                        break;
                }
            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * The checks run in order (name, then school, then logo) and stop at the first failure with
     * its own toast. The upload starts only when all three pass. The button can already be enabled
     * without a logo, because updateSubmitButton does not look at logoFile.
     */
    private void submitIfValid() {
        if (TextUtils.isEmpty(etAssociationName.getText().toString())) {
            ToastUtils.show("社团名称不能为空");
        } else if (TextUtils.isEmpty(tvSchoolName.getText().toString())) {
            ToastUtils.show("学校名称不能为空");
        } else if (logoFile == null) {
            ToastUtils.show("请选择社团LOGO");
        } else {
            uploadLogoAndCreate();
        }
    }

    private void bindNameWatcher() {
        // Only onTextChanged does any work. The other two callbacks are empty but required by
        // TextWatcher.
        etAssociationName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void uploadLogoAndCreate() {
        // This one name is used as the OSS object key and later as the association's logo key.
        final String logoName = OssUtils.createFileName(null, null);
        final PutObjectRequest request = new PutObjectRequest(OssUtils.BUCKET, logoName, logoFile.getPath());
        // The dialog is shown before the upload begins. It is passed through to createAssociation,
        // which dismisses it once the server replies.
        final LoadingDialog dialog = LoadingDialog.show(this, "提示", "正在创建社团...");
        // asyncPutObject returns at once and calls back later. So the success path moves to the UI
        // thread before createAssociation reads the form views.
        OssUtils.getClient().asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(final PutObjectRequest request, PutObjectResult result) {
                // The logo fields are set before the switch to the UI thread. Clearing logoFile
                // here means a later submit needs a new crop.
                association.setLogo(logoName);
                association.setLogoUrl(OssUtils.getImageUrl(logoName));
                logoFile = null;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The request's object key is the logoName it was built with.
                        createAssociation(dialog, request.getObjectKey());
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                dialog.dismiss();
                ToastUtils.show("社团LOGO上传失败");
                // Whichever of the two exceptions is non-null is logged, and the client-side one
                // is preferred.
                LogUtils.error(this, "社团LOGO上传失败", clientException != null ? clientException : serviceException);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                if (resultCode == RESULT_OK) {
                    PhotoHelper.crop(this, 4, PhotoHelper.getCameraOutput(), true);
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    PhotoHelper.crop(this, 4, PhotoHelper.getPickedImage(this, data), true);
                }
                break;
            case 4:
                if (resultCode == RESULT_OK) {
                    // This replaces any earlier logo. The transform applies only to the preview in
                    // ivLogo; the untransformed file is what gets uploaded.
                    logoFile = PhotoHelper.getCropFile();
                    Glide.with(this).load(logoFile).bitmapTransform(GlideTransforms.logoTransform()).into(ivLogo);
                }
                break;
            case 5:
                // data is checked because a result can arrive without an intent. A missing
                // "university" extra is ignored as well.
                if (resultCode == RESULT_OK && data != null) {
                    University university = (University) data.getSerializableExtra("university");
                    if (university != null) {
                        tvSchoolName.setText(university.getName());
                        // Called here because setText on tvSchoolName does not trigger the
                        // watcher, which is attached only to the name field.
                        updateSubmitButton();
                    }
                }
                break;
            default:
                break;
        }

    }

    private void createAssociation(final Dialog dialog, String logoKey) {
        // The form is read now, after the upload, so edits made while the logo was uploading are
        // included.
        association.setName(etAssociationName.getText().toString());
        // This overwrites the logo set in the upload callback with the same object key.
        association.setLogo(logoKey);
        association.setSchoolName(tvSchoolName.getText().toString());
        association.setDescription(etSchoolDesc.getText().toString());
        associationApi.createAssociation(association).enqueue(new ResponseCallback<Association>() {
            @Override
            public void onResult(boolean success, ServerResponse<Association> response) {
                if (success) {
                    // The server's returned Association, which shadows the field here, is what the
                    // detail page receives.
                    Association association = response.getData();
                    // Subscribers are told about the creation before this screen closes.
                    EventBus.getDefault().post(new AssociationCreatedEvent());
                    dialog.dismiss();
                    Intent intent = new Intent(CreateAssociationActivity.this, AssociationDetailActivity.class);
                    intent.putExtra("association", association);
                    startActivity(intent);
                    // finish removes the form, so pressing Back from the detail page does not
                    // return to it.
                    finish();
                } else {
                    dialog.dismiss();
                    // On a refusal from the server, the dialog closes and the server's message is
                    // shown. The typed entries stay in the form.
                    ToastUtils.show(response.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ServerResponse<Association>> call, Throwable t) {
                // The parent callback's failure handling runs first, and only the dialog dismissal
                // is added.
                super.onFailure(call, t);
                dialog.dismiss();
            }
        });
    }

    private void updateSubmitButton() {
        // The button is enabled only when both the name and the school text are non-empty. For
        // example, a typed name with no school chosen leaves it disabled.
        if (!TextUtils.isEmpty(etAssociationName.getText().toString())
                && etAssociationName.length() > 0 && !TextUtils.isEmpty(tvSchoolName.getText().toString())
                && tvSchoolName.length() > 0) {
            btnFinishCreate.setEnabled(true);
        } else {
            btnFinishCreate.setEnabled(false);
        }
    }
}
