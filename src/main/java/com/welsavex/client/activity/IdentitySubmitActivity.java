/*
 * Final step of the flow: the user picks front and back photos of the chosen certificate from the
 * gallery and submits. SubmitIdentityTask uploads both files to OSS under generated names in the
 * background, then posts the form extras and those object names to authenticationSubmit. On server
 * code 0 the cached user is marked DOING and IdentitySuccess is opened. This screen and the two
 * earlier ones, reached through the static fields, are then finished.
 */
package com.welsavex.client.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.squareup.picasso.Picasso;
import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.bean.User;
import com.welsavex.retrofit.api.CustomerApi;
import com.welsavex.retrofit.util.ApiUtils;
import com.welsavex.util.ImageUtils;
import com.welsavex.util.LogUtils;
import com.welsavex.util.OssUtils;
import com.welsavex.util.ToastUtils;
import com.welsavex.util.UserUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Response;

public class IdentitySubmitActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set by the two earlier screens in their onCreate and cleared in their onDestroy. After a
     * successful submit all three are finished, so Back does not lead into the flow again.
     */
    public static IdentityApproveActivity identityApproveActivity;
    public static IdentitySelectActivity identitySelectActivity;

    private ImageView iv_certificatePositive, iv_certificateNegative, iv_CasepicturePositive, iv_CasepictureNagetive;
    private TextView tv_submit, tv_title;
    /**
     * Local file paths of the chosen photos; both must be set before SubmitIdentityTask goes past
     * onPreExecute.
     */
    private String certificatePositiveFile, certificateNegativeFile;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.identity_approve_submit);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        initView();

        fillData();
    }

    private void fillData() {
        // certifica is set by IdentitySelectActivity; a switch on a null String throws
        // NullPointerException, so the extra must be present.
        String certifica = getIntent().getStringExtra("certifica");

        int p, n;
        switch (certifica) {
            case "studentIdCard": {
                p = R.drawable.student_id_positive;
                n = R.drawable.student_id_nagetive;
                tv_title.setText("学生证验证");
                break;
            }
            case "admissionNotice": {
                p = R.drawable.admission_notice_positive;
                n = R.drawable.admission_notice_nagetive;
                tv_title.setText("录取通知书验证");
                break;
            }
            case "diploma": {
                p = R.drawable.diploma_positive;
                n = R.drawable.diploma_negative;
                tv_title.setText("毕业证验证");
                break;
            }
            // Unknown values fall back to the admission-notice samples and leave the title as laid
            // out.
            default: {
                p = R.drawable.admission_notice_positive;
                n = R.drawable.admission_notice_nagetive;
                break;
            }
        }

        // The p and n images show what to photograph; they have no click listener and are never
        // uploaded.
        Picasso.with(this).load(p).placeholder(R.drawable.placeholder).into(iv_CasepicturePositive);

        Picasso.with(this).load(n).placeholder(R.drawable.placeholder).into(iv_CasepictureNagetive);

    }

    private void initView() {
        iv_certificateNegative = (ImageView) findViewById(R.id.certificate_negative);
        iv_certificateNegative.setOnClickListener(this);

        iv_certificatePositive = (ImageView) findViewById(R.id.certificate_positive);
        iv_certificatePositive.setOnClickListener(this);

        tv_submit = (TextView) findViewById(R.id.submit);
        tv_submit.setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.title);

        iv_CasepictureNagetive = (ImageView) findViewById(R.id.case_picture_nagetive);

        iv_CasepicturePositive = (ImageView) findViewById(R.id.case_picture_positive);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.certificate_positive: {
                selectPic(RESULT_LOAD_IMAGE_POSITIVE);
                break;
            }
            case R.id.certificate_negative: {
                selectPic(RESULT_LOAD_IMAGE_NEGATIVE);
                break;
            }
            case R.id.submit: {
                // A new task on each tap; its onPreExecute cancels it unless both photos are
                // chosen.
                new SubmitIdentityTask().execute();
                break;
            }
        }
    }

    private void selectPic(int code) {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, code);
    }

    /**
     * Request codes that tell onActivityResult which slot the picked image belongs to.
     */
    private final int RESULT_LOAD_IMAGE_POSITIVE = 1;
    private final int RESULT_LOAD_IMAGE_NEGATIVE = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests, a cancelled pick and a null result are ignored, so an earlier selection
        // stays. The path from ImageUtils is kept for upload, while the preview loads the content
        // Uri directly.
        if ((requestCode == RESULT_LOAD_IMAGE_POSITIVE || requestCode == RESULT_LOAD_IMAGE_NEGATIVE) && resultCode == RESULT_OK && data != null) {
            String imagePath = ImageUtils.getImagePath(data.getData());
            if (requestCode == RESULT_LOAD_IMAGE_NEGATIVE) {
                this.certificateNegativeFile = imagePath;
                Picasso.with(this).load(data.getData()).placeholder(R.drawable.placeholder).into(iv_certificateNegative);
            } else {
                this.certificatePositiveFile = imagePath;
                Picasso.with(this).load(data.getData()).placeholder(R.drawable.placeholder).into(iv_certificatePositive);
            }
        }
    }


    private class SubmitIdentityTask extends AsyncTask<Void, Void, Boolean> {

        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {

            // Cancelled before the dialog exists, so dialog stays null on this path; onCancelled
            // checks for that.
            if (certificatePositiveFile == null || certificateNegativeFile == null) {
                ToastUtils.show("请上传证书");
                this.cancel(true);
            } else {
                dialog = ProgressDialog.show(IdentitySubmitActivity.this, "提示", "正在提交资料...");
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (success) {
                startActivity(new Intent(IdentitySubmitActivity.this,IdentitySuccess.class));
                IdentitySubmitActivity.this.finish();
                if (identitySelectActivity != null) {
                    identitySelectActivity.finish();
                }
                if (identityApproveActivity != null) {
                    identityApproveActivity.finish();
                }
            }
            // Reached only after onPreExecute created the dialog, so it is closed on both success
            // and failure.
            dialog.cancel();

        }

        @Override
        protected void onCancelled() {
            if (dialog != null) {
                dialog.cancel();
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            try {
                OSSClient ossClient = OssUtils.getClient();

                // Both object names come from OssUtils.createFileName; image1 holds the front
                // photo and image2 the back. These names, not the local paths, are what the server
                // receives.
                String image1 = OssUtils.createFileName("certificate", null);
                String image2 = OssUtils.createFileName("certificate", null);

                PutObjectRequest putReq = new PutObjectRequest(OssUtils.BUCKET, image1, certificatePositiveFile);
                // Each upload runs synchronously; a failed upload throws into the catch, so the
                // form is never posted.
                ossClient.putObject(putReq);

                PutObjectRequest putReq1 = new PutObjectRequest(OssUtils.BUCKET, image2, certificateNegativeFile);
                ossClient.putObject(putReq1);


                CustomerApi api = ApiUtils.get(CustomerApi.class);

                Map<String, String> map = new HashMap<>();

                // Extras from the first two screens are renamed for the API: profession becomes
                // major, inschoolDate becomes joinSchoolDate and identityType becomes
                // CustomerType.
                Bundle builder = IdentitySubmitActivity.this.getIntent().getExtras();
                String name = builder.getString("name");
                map.put("name", name);

               String school = builder.getString("school");
                map.put("school", school);

                String profession = builder.getString("profession");
                map.put("major", profession);

                String inschoolDate = builder.getString("inschoolDate");
                map.put("joinSchoolDate", inschoolDate);

               String sex = builder.getString("sex");
                map.put("sex", sex);

                //identityType
                String type = builder.getString("identityType");
                map.put("CustomerType", type);

               String idCard = builder.getString("idCard");
                map.put("idCard", idCard);
                map.put("certificatesImg1", image1);
                map.put("certificatesImg2", image2);

                LogUtils.d("identiy",new JSONObject(map).toString());
                // execute() blocks, which this background thread allows; success needs both an
                // HTTP 2xx and code 0 in the body.
                Response<JSONObject> response = api.authenticationSubmit(map).execute();

                if(response.isSuccessful()){
                    JSONObject result2 = response.body();
                    if(result2.optInt("code") == 0){
                        //提交成功
                        User user = UserUtils.getUserInfo();
                        // Saves the cached user with AuthStatus DOING.
                        user.setAuthStatus(User.AuthStatus.DOING);
                        UserUtils.setUserInfo(user);
                        return true;
                    }else {
                        ToastUtils.show(result2.optString("message"));
                        LogUtils.d(this,"接口响应code=" + result2.optInt("code") +", message=" + result2.optString("message"));
                    }
                }else {
                    ToastUtils.show(R.string.network_error);
                    LogUtils.w(this,"接口响应码" + response.code() + "错误：" + response.message());
                }

            } catch (Exception e) {
                LogUtils.w(this,"请求接口失败",e);
                ToastUtils.show(R.string.network_error);
            }

            // Every path other than code 0 ends here after a toast, so onPostExecute only closes
            // the dialog.
            return false;
        }
    }

}
