/*
 * Settings screen whose options depend on login state: it shows the app version, switches account
 * options on or off each time it becomes visible, and sends each click to one helper. The version
 * check keeps its pending request in a static field on VersionUtils that each new check cancels
 * and that finished checks clear. A second reference to the same request lets onDestroy cancel it.
 * Cache clearing runs in a background task with a progress dialog. Logging out clears the stored
 * user and access token and then closes the screen.
 */
package com.welsavex.client.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.bean.User;
import com.welsavex.retrofit.MyCallback;
import com.welsavex.retrofit.util.ApiUtils;
import com.welsavex.util.PrefUtils;
import com.welsavex.util.ToastUtils;
import com.welsavex.util.UserUtils;
import com.welsavex.util.VersionUtils;

import java.io.File;

import org.json.JSONObject;

import retrofit2.Call;

public class SettingActivity extends BaseActivity {
    private View viewChangePassword;
    private View viewBindMobile;
    private TextView viewMobile;
    private View viewExit;

    /**
     * Holds the request this screen started, apart from the static one. The callbacks reset the
     * static field to null, but this field keeps the handle so onDestroy can still cancel the
     * request.
     */
    private Call<?> versionCall;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        viewChangePassword = findViewById(R.id.setting_change_password);
        viewBindMobile = findViewById(R.id.setting_bind_mobile);
        TextView viewCurrentVersion = (TextView) findViewById(R.id.current_version);
        viewMobile = (TextView) findViewById(R.id.mobile_number);
        viewExit = findViewById(R.id.setting_exit);

        viewCurrentVersion.setText(getString(R.string.setting_current_version, VersionUtils.getVersionName()));
    }

    @Override
    protected void onStart() {
        super.onStart();

        // This runs in onStart rather than onCreate, so the visibility is worked out again each
        // time the screen comes forward, including after the login state changed while it was in
        // the background.
        viewChangePassword.setVisibility(UserUtils.hasLogin() ? View.VISIBLE : View.GONE);
        viewBindMobile.setVisibility(UserUtils.hasLogin() ? View.VISIBLE : View.GONE);
        viewExit.setVisibility(UserUtils.hasLogin() ? View.VISIBLE : View.GONE);

        // The masked number is written only when user info is stored; otherwise the label keeps
        // whatever text the layout gave it.
        User user = UserUtils.getUserInfo();
        if (user != null) {
            viewMobile.setText(UserUtils.getMaskedMobile(user.getLoginName()));
        }
    }

    @Override
    public void onClick(View view) {
        // Any id not listed here falls through to BaseActivity's onClick.
        switch (view.getId()) {
            case R.id.setting_change_password:
                changePassword();
                break;
            case R.id.setting_bind_mobile:
                bindMobile();
                break;
            case R.id.setting_clear_cache:
                clearCache();
                break;
            case R.id.setting_check_version:
                checkVersion();
                break;
            case R.id.setting_feedback:
                feedback();
                break;
            case R.id.setting_about:
                about();
                break;
            case R.id.setting_exit:
                exit();
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    /**
     * 改变密码事件
     */
    private void changePassword() {
        Intent intent = new Intent(this, UpdatePasswordActivity.class);
        startActivity(intent);
    }

    /**
     * 绑定手机号码事件
     */
    private void bindMobile(){
        startActivity(new Intent(this,ReplatePhoneNextActivity.class));
    }

    /**
     * 清除缓存事件
     */
    private void clearCache() {
        // The recursive file deletion happens in doInBackground, off the main thread; the task's
        // onPreExecute puts up a blocking dialog first.
        new ClearCacheTask().execute();
    }

    /**
     * 检测app版本
     */
    private void checkVersion() {
        // Cancels a check that is still pending before starting a new one, so only one request is
        // ever live and an older reply cannot open a second update dialog.
        if (VersionUtils.checkVersionCall != null) {
            VersionUtils.checkVersionCall.cancel();
        }
        VersionUtils.checkVersionCall = ApiUtils.getVersionApi().checkVersion(VersionUtils.getVersionCode());
        versionCall = VersionUtils.checkVersionCall;
        VersionUtils.checkVersionCall.enqueue(new MyCallback(this, "正在检查最新版本...", true) {
            @Override
            public void onSuccess(int code, String message, boolean success, JSONObject data) {
                if (success) {
                    // optBoolean, optString and optInt fall back to false, "" and 0 when a key is
                    // missing, so a reply with no "update" key is treated as "already the latest".
                    boolean update= data.optBoolean("update");
                    if (update){
                        VersionUtils.showUpdateDialog(SettingActivity.this, data.optString("apkUrl"),
                                data.optString("versionName"), data.optString("updateLog"),
                                data.optString("newMd5"), data.optInt("targetSize"));
                    }else{
                        ToastUtils.show("当前已是最新版本");
                    }
                } else {
                    ToastUtils.show(message);
                }

                // The shared reference is cleared on success and on the failure of the call it
                // holds, so the next check has nothing to cancel.
                VersionUtils.checkVersionCall = null;
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                super.onFailure(call, t);
                // The shared field is cleared only if it still points to this call. If a newer
                // check replaced it in the meantime, clearing it would drop the only handle that
                // can cancel that newer request.
                if (VersionUtils.checkVersionCall == call) {
                    VersionUtils.checkVersionCall = null;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels through the screen's own reference, which still works after the callbacks have
        // set the static field to null.
        if (versionCall != null) {
            versionCall.cancel();
        }
        super.onDestroy();
    }

    private void feedback() {
        Intent intent = new Intent(this, FeedbackActivity.class);
        startActivity(intent);
    }

    private void about() {
        Intent intent = new Intent(this, WebActivity.class);
        // Opens a page bundled in the app's assets inside WebActivity, passing the page title as
        // an extra.
        intent.putExtra("webUrl", "file:///android_asset/about/about.html");
        intent.putExtra("title", "关于青禾");
        startActivity(intent);
    }

    private void exit() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确认退出当前登录帐号？")
                .setPositiveButton("退出登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Logging out means clearing both the stored user and the access token.
                        // The screen then closes instead of refreshing itself, so the next screen
                        // shown rereads the login state.
                        UserUtils.setUserInfo(null);
                        PrefUtils.setAccessToken(null);
                        finish();
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * Empties the app's cache directory on a worker thread and reports the result as a toast. The
     * directory itself is kept.
     */
    private class ClearCacheTask extends AsyncTask<Void, Void, Boolean> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(SettingActivity.this, "请稍候", "正在清除缓存");
        }

        @Override
        protected Boolean doInBackground(Void[] params) {
            File cacheDir = getCacheDir();
            // A missing cache directory counts as success. Otherwise the contents are deleted and
            // the directory stays, because deleteSelf is false at the top level.
            return cacheDir == null || !cacheDir.exists() || deleteFile(cacheDir, false);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            ToastUtils.show(success ? "清除缓存成功" : "清除缓存失败");
            progressDialog.cancel();
        }

        // deleteSelf 为 false 时只清空目录内容，保留目录本身
        private boolean deleteFile(File file, boolean deleteSelf) {
            if (file.isDirectory()) {
                // Children are always deleted with deleteSelf true, so whole subtrees go. The
                // first failure stops the walk and leaves the remaining files in place.
                for (File childFile : file.listFiles()) {
                    if (!deleteFile(childFile, true)) {
                        return false;
                    }
                }
            }

            // For the top-level call (deleteSelf false) this is true once every child is gone; for
            // any other entry it is the result of File.delete.
            return !deleteSelf || file.delete();
        }
    }
}
