/*
 * Lets the user choose a cover photo and an inside photo of a student card, uploads both to object
 * storage, then asks the server to authenticate the association with the two object keys. onClick
 * opens a chooser between camera and gallery. onActivityResult sends the picked image through a
 * crop step and stores the cropped file in one of two fields. Submitting from the options menu
 * starts UploadCertificateTask only when both files are set. The task uploads the two files in
 * order in the background, then builds the authentication request from the resulting keys and the
 * association passed in the starting intent.
 */
package com.welsavex.client.social.association.create;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.dialog.LoadingDialog;
import com.welsavex.glide.ImageLoader;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.AssociationApi;
import com.welsavex.server.domain.Association;

import com.welsavex.util.ImagePicker;
import com.welsavex.util.LogUtil;
import com.welsavex.util.ResponseCallback;
import com.welsavex.util.ToastUtils;
import com.welsavex.util.UploadHelper;

import java.io.File;

import retrofit2.Call;

public class IdentificationAssociationActivity extends BaseActivity
{
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.iv_upload_card_cover)
    ImageView ivUploadCardCover;

    @BindView(R.id.iv_upload_card_inside)
    ImageView ivUploadCardInside;

    /**
     * Read from the starting intent in onCreate and used only for its id and number in
     * handleUploadResult; when it is null, a successful upload sends no authentication request.
     */
    private Association association;
    /**
     * Set only by the crop result for request code 5; together with cardInsideFile (set by code 6)
     * it must be non-null before submitIdentification starts an upload.
     */
    private File cardCoverFile;
    private File cardInsideFile;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.association_identification);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // The caller must put a serializable Association under the key "association", or the cast
        // fails.
        association = (Association) getIntent().getSerializableExtra("association");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.association_identification, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.menu_identification:
                submitIdentification();
                break;
        }
        // Every item, including the submit item, still goes on to the base handling.
        return super.onOptionsItemSelected(item);
    }

    private void submitIdentification()
    {
        // Each tap while both files are set starts a new UploadCertificateTask, so repeated taps
        // upload again.
        if (cardCoverFile == null || cardInsideFile == null)
            ToastUtils.show("请上传学生证");
        else
            new UploadCertificateTask().execute();
    }

    /**
     * Follows the AsyncTask order: onPreExecute shows the loading dialog on the UI thread,
     * doInBackground uploads off it, and onPostExecute hands the result back to the UI thread. The
     * dialog created here is closed by whichever path ends the flow.
     */
    private class UploadCertificateTask extends AsyncTask<Void, Object, Boolean>
    {
        private LoadingDialog dialog;

        /**
         * Used as the first element of each publishProgress call, so that a receiver can tell a
         * status message (1) from a percentage (2).
         */
        private final int statusCode = 1;
        private final int percentCode = 2;

        /**
         * Written in uploadImages before doInBackground returns, then read in handleUploadResult
         * on the UI thread to fill the authentication request.
         */
        private String cardCoverKey;
        private String cardInsideKey;

        @Override
        protected void onPreExecute()
        {
            dialog = LoadingDialog.show(IdentificationAssociationActivity.this, "提示", "正在上传学生证...");
        }

        @Override
        protected Boolean doInBackground(Void... params)
        {
            return uploadImages(params);
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            handleUploadResult(result);
        }

        /**
         * One PutObjectRequest serves both files, with its key and path swapped between the two
         * putObject calls, so the single progress callback reports for both. Any exception from
         * either upload returns false. If the cover upload succeeded and the inside upload then
         * failed, nothing here removes the cover object.
         */
        protected Boolean uploadImages(Void... params)
        {
            try
            {
                OSSClient client = UploadHelper.getClient();
                // The key and path given here are replaced by the setObjectKey and
                // setUploadFilePath calls before each putObject.
                PutObjectRequest request = new PutObjectRequest(UploadHelper.BUCKET_NAME, "", "");
                request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>()
                {

                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize)
                    {
                        // The multiplication is done in long before the cast, so large files do
                        // not overflow int. For example, 512 of 2048 bytes gives 100*512/2048 =
                        // 25.
                        publishProgress(percentCode, (int) (100 * currentSize / totalSize));
                    }

                });
                publishProgress(statusCode, "正在上传学生证封面图");
                // Each file gets its own generated key, so the two uploads never write the same
                // object.
                cardCoverKey = UploadHelper.generateObjectKey(null, null);
                request.setObjectKey(cardCoverKey);
                request.setUploadFilePath(cardCoverFile.getPath());
                // putObject returns only after its upload finishes, so the inside image is sent
                // only after the cover succeeds.
                client.putObject(request);

                cardInsideKey = UploadHelper.generateObjectKey(null, null);
                publishProgress(statusCode, "正在上传学生证内图");
                request.setObjectKey(cardInsideKey);
                request.setUploadFilePath(cardInsideFile.getPath());
                client.putObject(request);
            } catch (Exception e)
            {
                LogUtil.error(this, "认证失败", e);
                return false;
            }

            return true;
        }

        /**
         * On failure the dialog closes with a toast. On success a fresh Association carrying only
         * the id, number and two keys is sent to authenticate. The loading dialog stays open until
         * the server call reports back.
         */
        protected void handleUploadResult(Boolean result)
        {
            if (!result)
            {
                ToastUtils.show("图片上传失败");
                dialog.dismiss();
            } else
            {
                Association identification = new Association();
                if (association != null)
                {
                    identification.setAssociationId(association.getAssociationId());
                    identification.setAssociationNo(association.getAssociationNo());
                    identification.setCardCover(cardCoverKey);
                    identification.setCardInside(cardInsideKey);

                    ServiceFactory.create(AssociationApi.class)
                            .authenticate(identification)
                            .enqueue(new ResponseCallback<Void>(IdentificationAssociationActivity.this, "正在认证社团...")
                            {
                                @Override
                                public void onResult(boolean isSuccess, ServerResponse<Void> response)
                                {
                                    // On success the dialog closes and the activity finishes.
                                    // Otherwise the server's message is shown and the screen stays
                                    // open, so the user can submit again.
                                    if (isSuccess)
                                    {
                                        UploadCertificateTask.this.dialog.dismiss();
                                        ToastUtils.show("社团认证成功");
                                        IdentificationAssociationActivity.this.finish();
                                    } else
                                    {
                                        UploadCertificateTask.this.dialog.dismiss();
                                        ToastUtils.show(response.getMessage());
                                    }
                                }

                                @Override
                                public void onFailure(Call<ServerResponse<Void>> apiCall, Throwable t)
                                {
                                    // Runs the base failure handling first, then closes the
                                    // loading dialog, which would otherwise stay on screen.
                                    super.onFailure(apiCall, t);
                                    UploadCertificateTask.this.dialog.dismiss();
                                }
                            });
                }
            }
        }
    }

    /**
     * Request codes tell the card side apart. The cover uses 1 for camera and 2 for gallery, and
     * the inside uses 3 and 4. onActivityResult maps 1 and 2 to crop code 5, and 3 and 4 to crop
     * code 6.
     */
    @OnClick({R.id.iv_upload_card_cover, R.id.iv_upload_card_inside})
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_upload_card_cover:
                new AlertDialog.Builder(this)
                        .setTitle("上传学生证")
                        .setItems(new String[]{"打开照相机", "从手机相册获取"}, new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // which is the index into the item array: 0 opens the camera and 1
                                // opens the gallery.
                                switch (which)
                                {
                                    case 0:
                                        ImagePicker.openCamera(IdentificationAssociationActivity.this, 1);
                                        break;
                                    case 1:
                                        ImagePicker.openGallery(IdentificationAssociationActivity.this, 2);
                                        break;
                                }
                            }
                        }).setNegativeButton("取消", null).show();
                break;
            case R.id.iv_upload_card_inside:
                new AlertDialog.Builder(this)
                        .setTitle("上传学生证")
                        .setItems(new String[]{"打开照相机", "从手机相册获取"}, new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                switch (which)
                                {
                                    case 0:
                                        ImagePicker.openCamera(IdentificationAssociationActivity.this, 3);
                                        break;
                                    case 1:
                                        ImagePicker.openGallery(IdentificationAssociationActivity.this, 4);
                                        break;
                                }
                            }
                        }).setNegativeButton("取消", null).show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Runs in two stages: a pick result (1 to 4) starts a crop, and a crop result (5 or 6)
        // stores the file and shows a preview. For example, a gallery pick for the inside image
        // goes 4, then startCrop with 6, then case 6 sets cardInsideFile. A result other than
        // RESULT_OK leaves any earlier file in place.
        switch (requestCode)
        {
            case 1:
                if (resultCode == RESULT_OK)
                    ImagePicker.startCrop(this, 5, ImagePicker.getCameraImageUri(), false);
                break;
            case 2:
                if (resultCode == RESULT_OK)
                    ImagePicker.startCrop(this, 5, ImagePicker.getPickedImageUri(this, data), false);
                break;
            case 3:
                if (resultCode == RESULT_OK)
                    ImagePicker.startCrop(this, 6, ImagePicker.getCameraImageUri(), false);
                break;
            case 4:
                if (resultCode == RESULT_OK)
                    ImagePicker.startCrop(this, 6, ImagePicker.getPickedImageUri(this, data), false);
                break;
            case 5:
                if (resultCode == RESULT_OK)
                {
                    // Replaces any earlier cover file, so cropping again changes what is uploaded
                    // on the next submit.
                    cardCoverFile = ImagePicker.getCroppedFile();
                    ImageLoader.with(this)
                            .load(cardCoverFile)
                            .skipMemoryCache(true)
                            .centerCrop()
                            .into(ivUploadCardCover);
                }
                break;
            case 6:
                if (resultCode == RESULT_OK)
                {
                    cardInsideFile = ImagePicker.getCroppedFile();
                    ImageLoader.with(this)
                            .load(cardInsideFile)
                            .skipMemoryCache(true)
                            .centerCrop()
                            .into(ivUploadCardInside);
                }
                break;
            default:
                // Request codes other than 1 to 6 go to the base class.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
