/*
 * Collects an enterprise's name, description, contact and logo, registers the enterprise, and can
 * then submit certification documents. Field edits go to BusinessInformationEditActivity under
 * request 6 and come back through onActivityResult. The logo is picked by camera or album
 * (requests 4 and 5) and kept as a File in the logo view's tag. Pressing register validates the
 * form and starts LogoUploadTask, which uploads the logo through a signed PUT URL. Then
 * registerEnterprise and fetchUserInfo run, followed by CertificateUploadTask and
 * submitCertification when certification data came back from request 7, with one LoadingDialog
 * handed along the chain.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.makeramen.roundedimageview.RoundedImageView;
import com.welsavex.R;
import com.welsavex.event.ChatLoginEvent;
import com.welsavex.event.LogoutEvent;
import com.welsavex.util.ImagePicker;
import com.welsavex.util.ImageUtils;
import com.welsavex.util.LogUtil;
import com.welsavex.util.ResponseCallback;
import com.welsavex.util.ToastUtils;
import com.welsavex.util.UserSession;
import com.welsavex.client.common.manager.AliasManager;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.dialog.LoadingDialog;
import com.welsavex.client.main.MainActivity;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.AccountService;
import com.welsavex.server.api.AuthenticationService;
import com.welsavex.server.api.UserApi;
import com.welsavex.server.domain.Enterprise;
import com.welsavex.server.domain.EnterpriseAuthentication;
import com.welsavex.server.domain.LoginInfo;
import com.welsavex.server.domain.SignedUploadInfo;
import com.welsavex.server.domain.UserInfo;
import com.welsavex.server.domain.VerifyInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 企业信息填写页面
 */

public class BusinessInformationActivity extends BaseActivity {
    /**
     * Holds the binding made in onCreate so onDestroy can release the view references.
     */
    private Unbinder unbinder;

    @BindView(R.id.toolbar) Toolbar toolbar;                  //工具条
    @BindView(R.id.tv_enterprise_name) TextView tvEnterpriseName;        //企业名称
    @BindView(R.id.tv_enterprise_desc) TextView tvEnterpriseDesc;        //企业简介
    @BindView(R.id.tv_enterprise_contact) TextView tvEnterpriseContact;     //联系方式
    @BindView(R.id.iv_enterprise_logo) RoundedImageView ivEnterpriseLogo;//企业logo
    /**
     * Object key of the uploaded logo, set by uploadFile with type 8. Once it is non-empty,
     * uploadLogo skips the upload, so pressing register again after a failed registration reuses
     * the earlier upload.
     */
    private String logoUrl = "";
    /**
     * Object key of the uploaded certificate, set by uploadFile with type 9. When it is non-empty,
     * uploadCertificate returns true without uploading, and submitCertification sends it with the
     * authentication.
     */
    private String certificateKey;

    /**
     * Registration data read from the "verify_info" extra; supplies login name, password and SMS
     * code to buildEnterprise. If it is null, registerEnterprise only dismisses the dialog.
     */
    private VerifyInfo verifyInfo;
    private AuthenticationService authenticationService = ServiceFactory.create(AuthenticationService.class); //企业注册api
    private AccountService accountService = ServiceFactory.create(AccountService.class);               //上传签名api
    private UserApi userApi = ServiceFactory.create(UserApi.class);                             //用户信息api

    /**
     * Kept so the source click listener can dismiss the dialog after a choice.
     */
    private AlertDialog imageDialog;     //图片来源对话框
    /**
     * Receiver for a picked image. It is set only when the logo is tapped, and checkLogoSelected
     * requires it to be non-null, so a logo counts only after that tap.
     */
    private ImageView selectedImageView;                 //被选中上传图片展示的控件
    /**
     * Certification data returned by BusinessCertificationActivity under request 7. When it is
     * non-null, fetchUserInfo continues with the certificate upload instead of opening the main
     * screen.
     */
    private EnterpriseAuthentication authentication;  //企业认证所需要上传的证件资料

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_information);
        // The @BindView fields, including toolbar, stay null until this call, so it must come
        // before setSupportActionBar.
        unbinder = ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        readVerifyInfo();
    }

    /**
     * 读取已经验证过的注册信息
     */
    private void readVerifyInfo(){
         // Stays null when the extra is missing; registration then ends without a request.
         verifyInfo = (VerifyInfo) getIntent().getSerializableExtra("verify_info");
    }


    /**
     * Every bound click lands here. The three row clicks send the editor an edit_type code (1
     * name, 2 description, 3 contact), the current text and a label, all under request 6. Register
     * and identity verification both need validateInput to pass first.
     */
    @OnClick({R.id.ll_enterprise_name, R.id.ll_enterprise_desc, R.id.ll_enterprise_contact,
            R.id.btn_enterprise_reg, R.id.iv_enterprise_logo, R.id.ll_identity_verify})
    public void onClick(View v){
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.ll_enterprise_name:
                intent.setClass(this,BusinessInformationEditActivity.class);
                intent.putExtra("edit_type",1);	//1 设置企业名称
                intent.putExtra("edit_content",tvEnterpriseName.getText().toString());
                intent.putExtra("edit_name","企业名称:");
                startActivityForResult(intent,6);
                break;
            case R.id.ll_enterprise_desc:
                intent.setClass(this,BusinessInformationEditActivity.class);
                intent.putExtra("edit_type",2);	//2 设置企业简介
                intent.putExtra("edit_content",tvEnterpriseDesc.getText().toString());
                intent.putExtra("edit_name","企业简介:");
                startActivityForResult(intent,6);
                break;
            case R.id.ll_enterprise_contact:
                intent.setClass(this,BusinessInformationEditActivity.class);
                intent.putExtra("edit_type",3);	//3 设置联系方式
                intent.putExtra("edit_content",tvEnterpriseContact.getText().toString());
                intent.putExtra("edit_name","联系方式:");
                startActivityForResult(intent,6);
                break;
            case R.id.btn_enterprise_reg:
                if(validateInput()){
                    // The task shows the loading dialog in onPreExecute, on the main thread,
                    // before the background upload.
                    new LogoUploadTask().execute();
                }
                break;
            case R.id.iv_enterprise_logo:
                // Marks the logo view as the target for the picked image before the source dialog
                // opens.
                selectedImageView = ivEnterpriseLogo;
                showImageDialog();
                break;
            case R.id.ll_identity_verify:
                if(validateInput()) openCertification();
                break;
        }
    }

    /**
     * 上传企业logo
     */
    public class LogoUploadTask extends AsyncTask<Void,Void,Boolean>{
        /**
         * Shown before the upload and passed on to registerEnterprise, which carries it through
         * the rest of the chain.
         */
        private LoadingDialog dialog;
        private File logoFile;

        @Override
        protected void onPreExecute() {
            dialog = LoadingDialog.showLoading(BusinessInformationActivity.this,"提示","正在上传资料...");
            // The logo File is read from the view tag on the main thread, before doInBackground
            // runs. onActivityResult sets the tag after a pick.
            if(ivEnterpriseLogo.getTag() != null) logoFile= (File) ivEnterpriseLogo.getTag();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs on a background thread, where the synchronous calls in uploadFile are made.
            return uploadLogo(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on the main thread, so the toast and the registration request start from there.
            handleLogoUpload(result);
        }

        /**
         * 上传企业logo
         */
        protected Boolean uploadLogo(Void... params) {
            Boolean result = false;
            // If an earlier run already stored an object key, the logo is not sent again and the
            // result is true.
            if(logoUrl != null && !TextUtils.isEmpty(logoUrl)){
                return true;
            }else {
                try {
                    // Type 8 makes uploadFile store the returned key in logoUrl. An IOException
                    // leaves the result false, which handleLogoUpload reports as a failure.
                    result = uploadFile(logoFile.getAbsolutePath(), 8);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        /**
         * 处理上传结果
         */
        protected void handleLogoUpload(Boolean result) {
            // On failure logoUrl stays empty, so the next press of register uploads again.
            if (!result) {
                ToastUtils.show("上传图片失败");
                dialog.dismiss();
            } else {
                // On success the dialog stays open and is handed to the registration step.
                registerEnterprise(dialog);
            }
        }
    }


    /**
     * 上传企业认证所需要的证件
     */
    public class CertificateUploadTask extends AsyncTask<Void,Void,Boolean>{
        /**
         * Received from fetchUserInfo, still showing from the logo upload.
         */
        private LoadingDialog dialog;
        /**
         * Local image path taken from authentication.getImagePath().
         */
        private String certificatePath;

        public CertificateUploadTask(LoadingDialog dialog, String certificatePath) {
            this.dialog = dialog;
            this.certificatePath = certificatePath;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return uploadCertificate(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {handleCertificateUpload(result);}


        /**
         * 处理上传结果,如果成功则提交到服务器,失败则提醒用户再次上传
         */
        protected void handleCertificateUpload(Boolean result) {
            if (!result) {
                ToastUtils.show("上传图片失败");
                dialog.dismiss();
            } else {
                // submitCertification dismisses the dialog on success, on rejection and on network
                // failure.
                submitCertification(dialog);
            }
        }

        /**
         * 上传自有证件
         */
        protected Boolean uploadCertificate(Void... params) {
            Boolean result = false;
            if(certificateKey != null && !TextUtils.isEmpty(certificateKey)){
                return true;
            }else {
                try {
                    // Type 9 stores the returned key in certificateKey. Any exception leaves the
                    // result false.
                    result = uploadFile(certificatePath, 9);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }
    }


    /**
     * 收集注册信息
     */
    private Enterprise buildEnterprise(){
        // Brief and description both take the description text. The logo field gets logoUrl, which
        // holds the object key returned by the upload.
        Enterprise ent = new Enterprise();
        ent.setLoginName(verifyInfo.getLoginName());
        ent.setPassword(verifyInfo.getPassword());
        ent.setName(tvEnterpriseName.getText().toString());

        ent.setLogo(logoUrl);
        ent.setBrief(tvEnterpriseDesc.getText().toString());
        ent.setDescription(tvEnterpriseDesc.getText().toString());
        ent.setContact(tvEnterpriseContact.getText().toString());
        ent.setSmsCode(verifyInfo.getSmsCode());
        return ent;
    }

    /**
     * 注册企业账号
     */
    private void registerEnterprise(final LoadingDialog dialog){
        // Without verifyInfo nothing is sent and the dialog only closes.
        if(verifyInfo != null){
            Enterprise entity = buildEnterprise();
            authenticationService.register(entity).enqueue(new ResponseCallback<LoginInfo>() {
                @Override
                public void onResponse(boolean success, ServerResponse<LoginInfo> ret) {
                    if (success) {
                        // The returned LoginInfo carries the token that loads the new user's
                        // profile.
                        fetchUserInfo(dialog, ret.getData());
                    } else {
                        // A rejected registration only closes the dialog. The form stays open, and
                        // a retry reuses the stored logo key.
                        dialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<ServerResponse<LoginInfo>> call, Throwable t) {
                    super.onFailure(call, t);
                    dialog.dismiss();
                }
            });
        } else {
            dialog.dismiss();
        }
    }

    /**
     * 表单验证
     * 对输入的内容进行简单的非空验证
     * 以及检查是否已选择企业logo
     */
    private boolean validateInput(){
        // The checks run in order and stop at the first failure, so only one toast appears. For
        // example, an empty name shows the name prompt and the later checks are not run.
        if(checkNotEmpty(tvEnterpriseName.getText().toString(),"请输入企业名称")
                && checkNotEmpty(tvEnterpriseDesc.getText().toString(),"请输入企业简介")
                && checkNotEmpty(tvEnterpriseContact.getText().toString(),"请输入企业联系方式")
                && checkLogoSelected())
        {
            return true;
        }
        return false;
    }

    /**
     * 如果用户没有选择企业logo则不能进行注册
     */
    private boolean checkLogoSelected(){
        // Both conditions are needed: selectedImageView is set when the logo is tapped, and the
        // tag holds a File only after a successful pick.
        if(selectedImageView != null && ivEnterpriseLogo.getTag() != null) {
            return true;
        }else {
            ToastUtils.show("请选择要上传的企业的企业logo");
        }
        return false;
    }

    /**
     * 获取用户登录成功后的用户信息
     */
    private void fetchUserInfo(final LoadingDialog dialog, final LoginInfo loginInfo){
        // Runs after registration succeeds and uses the new token to load the user info before the
        // session is saved.
        userApi.getUserInfo(loginInfo.getLoginToken()).enqueue(new ResponseCallback<UserInfo>() {
            @Override
            public void onResponse(boolean success, ServerResponse<UserInfo> ret) {
                if (success) {
                    final UserInfo info = ret.getData();
                    // Both the token and the info must save. If either save fails, the page closes
                    // through finishRegistration instead of continuing.
                    if(UserSession.saveLoginToken(loginInfo.getLoginToken()) && UserSession.saveUserInfo(info)){
                        // The session event and the alias come before the chat login and the
                        // certificate step, so they take effect even if those later steps fail.
                        EventBus.getDefault().post(new LogoutEvent(info));
                        AliasManager.getInstance().setAlias(ret.getData().getAccount());
                        // Chat login is asynchronous, and its outcome does not change the rest of
                        // this flow.
                        loginToChat(info.getAccount().getUserId());
                        if(authentication != null){
                            // With certification data present, the dialog stays open through the
                            // certificate upload and submission.
                            new CertificateUploadTask(dialog,authentication.getImagePath()).execute();
                        }else {
                            dialog.dismiss();
                            goToMainActivity();
                            BusinessInformationActivity.this.finish();
                        }
                    }else {
                        dialog.dismiss();
                        finishRegistration();
                    }
                }else {
                    dialog.dismiss();
                    finishRegistration();
                }
                if(authentication == null){
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ServerResponse<UserInfo>> call, Throwable t) {
                dialog.dismiss();
                finishRegistration();
            }
        });
    }


    /**
     * Opens the certification page with source_type 3. Its data returns under request 7 and is
     * kept in authentication, to be submitted only after registration succeeds.
     */
    private void openCertification() {
        Intent toCertification = new Intent(this,BusinessCertificationActivity.class);
        toCertification.putExtra("source_type",3); //3 来自 企业认证
        startActivityForResult(toCertification, 7);
    }

    //注册完毕之后跳转至首页
    private void goToMainActivity() {
        // Only starts MainActivity; the caller finishes this page itself.
        ToastUtils.show("注册成功");
        startActivity(new Intent(BusinessInformationActivity.this, MainActivity.class));
    }

    /**
     * The back key does nothing here, so the page closes only when the registration flow finishes
     * it.
     */
    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }

    //注册完成后关闭当前页面
    private void finishRegistration(){
        // Reached only after the server accepted the registration, so success is shown even though
        // the user info was not loaded or saved. The page then closes without opening
        // MainActivity.
        ToastUtils.show("注册成功");
        finish();
    }


    //自动登录至环信聊天服务器
    private void loginToChat(String userId){
        // Uses the user id as both chat user name and password. On success, conversations are
        // loaded and ChatLoginEvent is posted; errors are only logged.
        EMClient.getInstance().login(
                userId, userId,
                new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        LogUtil.info(this, "聊天登录成功");
                        EMClient.getInstance().chatManager().loadAllConversations();
                        EventBus.getDefault().post(new ChatLoginEvent());
                    }

                    @Override
                    public void onProgress(int i, String s) {
                    }

                    @Override
                    public void onError(int i, String s) {
                        LogUtil.error(this, "聊天登录失败：" + s);
                    }
                });
    }


    //图片上传方式选择对话框
    private void showImageDialog() {
        // Builds the camera/album/cancel chooser. The window settings are applied after show(), to
        // the dialog it returns. No padding, a plain background, screen width and y 0 make the
        // content span the screen at the bottom.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_choose_image, null);
        ButterKnife.findById(view,R.id.tv_from_album).setOnClickListener(imageSourceClickListener);
        ButterKnife.findById(view,R.id.tv_Shoot).setOnClickListener(imageSourceClickListener);
        ButterKnife.findById(view,R.id.tv_cancel_dialog).setOnClickListener(imageSourceClickListener);
        builder.setView(view);
        imageDialog = builder.show();
        imageDialog.getWindow().setGravity(Gravity.BOTTOM);// 设置window的Gravity
        imageDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);//设置diaLog内容全屏
        imageDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        imageDialog.getWindow().setLayout(getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = imageDialog.getWindow().getAttributes();
        lp.width = getResources().getDisplayMetrics().widthPixels; // 设置宽度匹配整体屏幕
        lp.y = 0;
        imageDialog.getWindow().setAttributes(lp);
    }

    /**
     * 选择图片后显示在企业logo栏，并接收编辑和认证页面的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 0 is RESULT_CANCELED, so any cancelled request is ignored. The editor's
        // result code 1 passes this check.
        if(resultCode == 0) return;
        // These codes match those given to ImagePicker (4 camera, 5 album) and to the editor (6).
        final int ALBUM = 5; // 从相册中取图片
        final int SHOOT = 4;   // 从相机取图片
        final int EDIT_INFO = 6;   // 编辑资料

        switch(requestCode){
            case ALBUM:
                if(resultCode == RESULT_OK){
                    // The picked File is both shown and stored in the view tag, where
                    // checkLogoSelected and LogoUploadTask look for it.
                    File file = ImagePicker.getAlbumFile(this, data);
                    if(selectedImageView != null){
                        selectedImageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                        selectedImageView.setTag(file);
                    }
                }
                break;
            case SHOOT:
                if(resultCode == RESULT_OK){
                    // The camera result comes from ImagePicker.getPhotoFile, not from the returned
                    // intent.
                    File file = ImagePicker.getPhotoFile();
                    if(selectedImageView != null){
                        selectedImageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                        selectedImageView.setTag(file);
                    }
                }
                break;
            case EDIT_INFO:
                applyEditResult(data);
                break;
            case 7: //从企业认证页面返回
                if(data != null){
                    // Replaces any earlier certification data with the returned entity.
                    authentication = (EnterpriseAuthentication) data.getSerializableExtra("business_certification_entity");
                }
            default:
                break;
        }
    }

    /**
     * 接收企业基本信息修改的结果
     */
    private void applyEditResult(Intent data){
        // The edited text comes back under "edit_name" with the edit_type that was sent. For
        // example, type 2 writes into the description view; unknown types are ignored.
        if(data != null){
            int editType = data.getIntExtra("edit_type",-1);
            String editName = data.getStringExtra("edit_name");
            switch (editType){
                case 1:
                    tvEnterpriseName.setText(editName);
                    break;
                case 2:
                    tvEnterpriseDesc.setText(editName);
                    break;
                case 3:
                    tvEnterpriseContact.setText(editName);
                    break;
            }
        }
    }


    /**
     * 提交企业认证资料
     */
    private void submitCertification(final LoadingDialog dialog) {
        //注册完企业信息后上传认证资料
        authentication.setBusinessLicenseImg1(certificateKey);  //注意这里上传的是objectKey!!!!!!!!!!!!!!
        // Before submitting, the first license image field gets certificateKey, which the
        // preceding upload set. Success opens MainActivity and finishes this page; a rejection or
        // network failure only closes the dialog and shows a retry message.
        authenticationService.submitAuthentication(authentication).enqueue(new ResponseCallback<Void>() {
            @Override
            public void onResponse(boolean success, ServerResponse<Void> ret) {
                if (success) {
                    if(dialog != null) dialog.dismiss();
                    ToastUtils.show("认证资料上传成功");
                    startActivity(new Intent(BusinessInformationActivity.this,MainActivity.class));
                    BusinessInformationActivity.this.finish();
                } else {
                    if(dialog != null) dialog.dismiss();
                    ToastUtils.show("认证资料上传失败，请重试");
                }
            }

            @Override
            public void onFailure(Call<ServerResponse<Void>> call, Throwable t) {
                if(dialog != null) dialog.dismiss();
                ToastUtils.show("认证资料上传失败，请重试");
            }
        });
    }

    /**
     * 获取签名地址后以PUT方式上传文件
     * @param filePath 文件路径
     * @param type     文件类型  8 企业logo 9 企业证件
     * @return 是否上传成功
     * @throws IOException
     */
    private Boolean uploadFile(String filePath,int type) throws IOException{
        // Uses execute(), which blocks, so this must run off the main thread, as both upload tasks
        // ensure. The server first issues a signed URL and an object key, and the file bytes are
        // then sent to that URL with PUT.
        Response<ServerResponse<SignedUploadInfo>> resp = accountService.getSignedUploadInfo().execute();
        ServerResponse<SignedUploadInfo> ret = resp.body();
        // Continues only on HTTP success with server code 0; otherwise it returns false without
        // sending the file.
        if (resp.isSuccessful() && ret.getCode() == 0) {
            SignedUploadInfo info = ret.getData();
            HttpURLConnection conn = (HttpURLConnection) info.getSignedUrl().openConnection();
            OutputStream out = null;
            FileInputStream fin = null;
            BufferedInputStream bin = null;
            InputStream err = null;
            try {
            conn.setRequestMethod("PUT");
            conn.setRequestProperty("Content-Type", "");
            conn.setDoOutput(true);
            out = conn.getOutputStream();
            fin = new FileInputStream(filePath);
            bin = new BufferedInputStream(fin);
            int len;
            // Copies the file into the request body in 1024-byte chunks.
            byte[] buf = new byte[1024];
            while ((len = bin.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            bin.close();
            fin.close();
            // getResponseCode completes the request and waits for the status.
            int respCode = conn.getResponseCode();
            err = conn.getErrorStream();
            StringBuffer sb = new StringBuffer();
            if (err != null) {
                while (true) {
                    len = err.read(buf);
                    if (len == -1)
                        break;
                    sb.append(new String(buf, 0, len));
                }
            }
            out.close();
            conn.disconnect();
            // Any 2xx status counts as success, e.g. 201 / 100 == 2. The object key is then stored
            // by type: 8 into logoUrl, 9 into certificateKey.
            if (respCode / 100 == 2) {
                if(type == 9){
                    //保存自有证件
                    certificateKey =  info.getObjectKey();
                }else if(type == 8){
                    logoUrl =  info.getObjectKey();
                }
                return true;
            }
            } finally {
                // The finally block releases the streams and the connection when a read or write
                // throws, too.
                ImageUtils.close(bin);
                ImageUtils.close(fin);
                ImageUtils.close(out);
                ImageUtils.close(err);
                conn.disconnect();
            }
        }
        // Reached when the signed URL request fails or the PUT status is not 2xx.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after unbinding so unbind runs at most once from here.
        if(unbinder != null){
            unbinder.unbind();
            unbinder = null;
        }
    }

    //设置拍照和选择照片对话框的点击事件
    private View.OnClickListener imageSourceClickListener = new View.OnClickListener() {
        // Camera uses request 4 and album request 5, the codes onActivityResult checks. Every
        // choice, cancel included, closes the chooser if it is showing.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_Shoot:  // 拍照
                    ImagePicker.takePhoto(BusinessInformationActivity.this, 4);
                    if (imageDialog.isShowing())
                        imageDialog.dismiss();
                    break;
                case R.id.tv_from_album:  // 从相册选取
                    ImagePicker.pickFromAlbum(BusinessInformationActivity.this, 5);
                    if (imageDialog.isShowing())
                        imageDialog.dismiss();
                    break;
                case R.id.tv_cancel_dialog:
                    if (imageDialog.isShowing())
                        imageDialog.dismiss();
                    break;
            }
        }
    };
}
