/*
 * Collects an enterprise's full name, legal representative and business-licence photo, then
 * uploads the photo to object storage and submits the form to the authentication service. The
 * integer extra source_type selects the mode. With 3, the submit button is hidden, and leaving the
 * screen hands the filled-in entity back to the caller as a result. With 4, the submit button runs
 * UploadTask, which stores the object key in uploadedLicenseUrl before submit() sends
 * buildAuthentication(). The chosen photo travels as the File in the image view's tag:
 * onActivityResult sets it, and validation, the task and the entity builder read it.
 */
package com.welsavex.client.user.business;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.makeramen.roundedimageview.RoundedImageView;
import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.dialog.LoadingDialog;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.AuthenticationService;
import com.welsavex.server.domain.EnterpriseAuthentication;
import com.welsavex.util.ImagePicker;
import com.welsavex.util.ResponseCallback;
import com.welsavex.util.ToastUtils;
import com.welsavex.util.UploadHelper;

import java.io.File;

public class BusinessCertificationActivity extends BaseActivity {
    private Unbinder unbinder;
    private AlertDialog dialog;
    /**
     * View that the next picker result is written into; it stays null until the licence view is
     * tapped, so until then checkLicenseSelected fails and onActivityResult ignores results.
     */
    private ImageView licenseImageView;
    private AuthenticationService authService = ServiceFactory.create(AuthenticationService.class);

    /**
     * Object key of the uploaded licence, set by UploadTask on success; while it is non-empty,
     * later submissions skip the upload and reuse it.
     */
    private String uploadedLicenseUrl;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_enterprise_full_name)
    EditText etEnterpriseFullName;
    @BindView(R.id.et_legal_representative)
    EditText etLegalRepresentative;
    @BindView(R.id.iv_business_license)
    RoundedImageView ivBusinessLicense;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    /**
     * Mode read from the launching intent; it is 0 when the extra is absent, and validateInput
     * then always returns false.
     */
    private int sourceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_certification);
        unbinder = ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // Relies on setSupportActionBar above having installed the toolbar; without it
        // getSupportActionBar would return null.
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        setupToolbar();
    }

    private void setupToolbar() {
        // Must run after ButterKnife.bind, because it changes btnSubmit's visibility.
        readSourceType();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void readSourceType() {
        // Values other than 3 and 4 leave the button at its layout visibility.
        sourceType = getIntent().getIntExtra("source_type", 0);
        if (sourceType == 3) {
            btnSubmit.setVisibility(View.GONE);
        } else if (sourceType == 4) {
            btnSubmit.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.iv_business_license, R.id.btn_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_business_license:
                // Records which view the next picker result should fill, because that result
                // arrives later in onActivityResult.
                licenseImageView = ivBusinessLicense;
                showImageDialog();
                break;
            case R.id.btn_submit:
                // In mode 4, validation toasts a prompt for the first missing field, and the task
                // starts only when name, representative and photo are all present.
                if (validateInput()) {
                    new UploadTask().execute();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // In mode 3 the form is returned instead of submitted: a complete form yields a built
        // entity and an incomplete one puts null in the extra, with result code 1 either way.
        if (sourceType == 3) {
            // Reuses the launching intent, so its extras travel back alongside the entity.
            Intent intent = getIntent();
            if (intent == null) {
                intent = new Intent();
            }
            EnterpriseAuthentication authentication = validateInput() ? buildAuthentication() : null;
            intent.putExtra("business_certification_entity", authentication);
            setResult(1, intent);
        }
        super.onBackPressed();
    }

    /**
     * Reads the current field text and the tagged File, and callers reach it only after
     * validateInput has confirmed the tag is set; the licence key is null unless an upload has
     * already succeeded.
     */
    private EnterpriseAuthentication buildAuthentication() {
        EnterpriseAuthentication authentication = new EnterpriseAuthentication();
        authentication.setName(etEnterpriseFullName.getText().toString());
        authentication.setLegalPersonName(etLegalRepresentative.getText().toString());
        authentication.setBusinessLicenseImg1(uploadedLicenseUrl);
        authentication.setImagePath(((File)ivBusinessLicense.getTag()).getPath());
        return authentication;
    }

    private boolean validateInput() {
        boolean validated = true;

        // Mode 3 checks silently, since the result goes back on back press. Mode 4 chains with &&,
        // so only the first failing check shows a toast: for example, an empty name toasts the
        // name prompt and never checks the representative or the photo.
        if (sourceType == 3) {
            if (TextUtils.isEmpty(etEnterpriseFullName.getText().toString())
                    || TextUtils.isEmpty(etLegalRepresentative.getText().toString())
                    || !checkLicenseSelected()) {
                validated = false;
            }
        } else if (sourceType == 4) {
            validated = checkNotEmpty(etEnterpriseFullName.getText().toString(), "请输入企业全称")
                    && checkNotEmpty(etLegalRepresentative.getText().toString(), "请输入法人代表姓名")
                    && checkLicenseSelected();
        } else {
            validated = false;
        }

        return validated;
    }

    private boolean checkLicenseSelected() {
        boolean validated = true;
        // Both conditions are needed: licenseImageView is set only by tapping the licence view,
        // and the tag only by a successful picker result.
        if (licenseImageView == null || ivBusinessLicense.getTag() == null) {
            if (sourceType == 4) {
                ToastUtils.show("请选择工商营业执照照片");
            }
            validated = false;
        }
        return validated;
    }

    private void showImageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_choose_image, null);
        // All three options share one listener, which dispatches on the view id.
        ButterKnife.findById(dialogView, R.id.tv_from_album).setOnClickListener(dialogClickListener);
        ButterKnife.findById(dialogView, R.id.tv_Shoot).setOnClickListener(dialogClickListener);
        ButterKnife.findById(dialogView, R.id.tv_cancel_dialog).setOnClickListener(dialogClickListener);

        builder.setView(dialogView);
        dialog = builder.show();
        // Turns the dialog into a full-width bottom sheet: bottom gravity, no decor padding, an
        // empty drawable in place of the default frame, and the screen's pixel width applied
        // through both setLayout and the layout params.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        dialog.getWindow().setLayout(getResources().getDisplayMetrics().widthPixels,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = getResources().getDisplayMetrics().widthPixels;
        lp.y = 0;
        dialog.getWindow().setAttributes(lp);
    }

    private View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_from_album:
                    // Request code 2 marks an album pick and 1 a camera shot; onActivityResult
                    // uses these codes to decide where the File comes from.
                    ImagePicker.chooseFromAlbum(BusinessCertificationActivity.this, 2);
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
                case R.id.tv_Shoot:
                    ImagePicker.takePhoto(BusinessCertificationActivity.this, 1);
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
                case R.id.tv_cancel_dialog:
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches decode the file into the target view and store the File as its tag, which
        // validation and the upload read later; a cancelled pick leaves any earlier choice in
        // place.
        switch (requestCode) {
            case 2:
                if (resultCode == RESULT_OK) {
                    final File file = ImagePicker.getPickedFile(this, data);
                    if (licenseImageView != null) {
                        licenseImageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                        licenseImageView.setTag(file);
                    }
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    // The camera result's intent is not used; the file comes from
                    // ImagePicker.getPhotoFile instead.
                    final File file = ImagePicker.getPhotoFile();
                    if (licenseImageView != null) {
                        licenseImageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                        licenseImageView.setTag(file);
                    }
                }
                break;
        }
    }

    private void submit(final LoadingDialog loadingDialog) {
        // Runs once UploadTask has a key in uploadedLicenseUrl. The callback dismisses the loading
        // dialog in both outcomes, and only success finishes the activity.
        authService.submitEnterpriseAuthentication(buildAuthentication()).enqueue(new ResponseCallback<Void>() {
            @Override
            public void onResult(boolean success, ServerResponse<Void> response) {
                if (success) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    ToastUtils.show("认证资料上传成功，请等待审核!");
                    BusinessCertificationActivity.this.finish();
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    ToastUtils.show("认证资料上传失败，请重试");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding clears the view fields and click listeners; nulling the unbinder keeps a
        // second onDestroy path from calling unbind again, which would throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Runs the blocking upload off the main thread. onPreExecute shows the loading dialog and
     * captures the File on the UI thread, and doInBackground puts it into the bucket.
     * onPostExecute then either reports failure or hands the same dialog on to submit().
     */
    public class UploadTask extends AsyncTask<Void, Void, Boolean> {
        private File licenseFile;
        private LoadingDialog loadingDialog;
        @Override
        protected void onPreExecute() {
            loadingDialog = LoadingDialog.show(BusinessCertificationActivity.this,
                    "提示", "正在上传资料...");
            if (ivBusinessLicense.getTag() != null) {
                licenseFile = (File) ivBusinessLicense.getTag();
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean success = true;
            // upload business license
            if (uploadedLicenseUrl == null || TextUtils.isEmpty(uploadedLicenseUrl)) {
                try {
                    OSSClient client = UploadHelper.getClient();
                    PutObjectRequest request = new PutObjectRequest(UploadHelper.BUCKET_NAME, "", "");
                    request.setObjectKey(UploadHelper.generateObjectKey(null, null));
                    request.setUploadFilePath(licenseFile.getAbsolutePath());
                    client.putObject(request);
                    // The generated object key, not a full URL, is what gets stored and sent as
                    // the licence image.
                    uploadedLicenseUrl = request.getObjectKey();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception thrown while building or sending the put is caught here and
                    // reported as a false result.
                    success = false;
                }
            }
            return success;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // On failure the dialog is dismissed here; on success submit() takes over dismissing
            // it.
            if (!result) {
                ToastUtils.show("上传图片失败");
                loadingDialog.dismiss();
            } else {
                submit(loadingDialog);
            }
        }
    }
}
