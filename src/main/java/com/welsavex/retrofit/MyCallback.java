/*
 * Base Retrofit callback for replies shaped as a JSON envelope with code, message and data. It can
 * show a ProgressDialog from the moment it is built, which is dismissed after the reply is
 * dispatched or on failure. A NOT_LOGINED reply is handled here by clearing the token and
 * restarting MainActivity. Other replies go to whichever onSuccess overload matches the shape of
 * data. HTTP errors become a StatusException routed through onFailure.
 */
package com.welsavex.retrofit;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.welsavex.R;
import com.welsavex.client.common.App;
import com.welsavex.client.main.MainActivity;
import com.welsavex.util.LogUtils;
import com.welsavex.util.PrefUtils;
import com.welsavex.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCallback implements Callback<JSONObject>, DialogInterface.OnCancelListener {
    /**
     * Null when no context was given or after cancelDialog, so repeated dismissal calls do
     * nothing.
     */
    private ProgressDialog dialog;

    public MyCallback() {
        this(null, null, false);
    }

    public MyCallback(Context context) {
        this(context, null, false);
    }

    public MyCallback(Context context, String message) {
        this(context, message, false);
    }

    /**
     * The dialog appears as soon as the callback is built. Unless cancelable is true, back presses
     * don't close it, and it stays until the reply or the failure is handled.
     */
    public MyCallback(Context context, String message, boolean cancelable) {
        if (context != null) {
            dialog = ProgressDialog.show(context, "提示", message == null ? "加载中..." : message);
            if (cancelable) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(true);
                dialog.setOnCancelListener(this);
            }
        }
    }

    private void cancelDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public final void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
        if (response.isSuccessful()) {
            JSONObject result = response.body();
            // A missing code reads as 0, which equals ResponseCode.SUCCESS.
            int code = result.optInt("code");
            String message = result.optString("message");
            LogUtils.d(this, "接口响应code=" + code + ", message=" + message);
            boolean success = code == ResponseCode.SUCCESS;
            if (!success) { // 失败，公共逻辑
                switch (code) {
                    // Neither onSuccess overload runs for this code.
                    case ResponseCode.NOT_LOGINED:
                        // 清除Token，并重启主页
                        PrefUtils.setAccessToken(null);
                        Context application = App.getContext();
                        Intent intent = new Intent(application, MainActivity.class);
                        // Started from the application context, which needs a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        application.startActivity(intent);
                        cancelDialog();
                        return;
                    default:
                        // 其他响应码统一当做错误处理
                        break;
                }
            }
            // 数据成功、不成功都交给业务逻辑自己判断
            Object data = result.opt("data");
            // opt gives null for an absent key and JSONObject.NULL for an explicit null. Both
            // overloads get null, so whichever one a subclass overrides still runs.
            if (data == null || data == JSONObject.NULL) { // 没有data时两个回调都调用
                onSuccess(code, message, success, (JSONArray) null);
                onSuccess(code, message, success, (JSONObject) null);
            } else {
                if (data instanceof JSONArray) {
                    onSuccess(code, message, success, (JSONArray) data);
                } else {
                    onSuccess(code, message, success, (JSONObject) data);
                }
            }
            cancelDialog();
        } else {
            // For example, HTTP 500 becomes a StatusException with code 500, the reason phrase and
            // no detail message.
            onFailure(call, new StatusException(response.code(), response.message()));
        }
    }

    @Override
    public void onFailure(Call<JSONObject> call, Throwable t) {
        LogUtils.w(this, "请求接口失败", t);
        // Calls cancelled by the caller fail with no toast, only the log entry and the dialog
        // dismissal.
        if (!call.isCanceled()) {
            ToastUtils.show(R.string.network_error);
        }
        cancelDialog();
    }

    /**
     * Empty defaults; a subclass overrides the overload matching the data shape it expects.
     */
    public void onSuccess(int code, String message, boolean success, JSONObject data) {

    }

    public void onSuccess(int code, String message, boolean success, JSONArray data) {

    }

    /**
     * Runs when a cancelable dialog is closed by a back press; it does nothing unless overridden.
     */
    @Override
    public void onCancel(DialogInterface dialog) {

    }

    public static class StatusException extends RuntimeException {
        private int responseCode;
        private String responseMessage;

        public StatusException(int responseCode, String responseMessage) {
            this(responseCode, responseMessage, null);
        }

        /**
         * The response message and the detail message are kept apart; only detailMessage reaches
         * getMessage().
         */
        public StatusException(int responseCode, String message, String detailMessage) {
            super(detailMessage);
            this.responseCode = responseCode;
            this.responseMessage = message;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public String getResponseMessage() {
            return responseMessage;
        }
    }
}
