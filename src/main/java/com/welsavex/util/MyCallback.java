/*
 * Base Retrofit callback for ServerResponse calls that can show a progress dialog from
 * construction until the reply arrives. A successful HTTP reply goes to the abstract
 * onResponse(boolean, ServerResponse), with the flag taken from the body code, after stored login
 * data is cleared on a not-logged-in code. A non-2xx reply and network errors both go through
 * onFailure, which logs and shows a toast. Dialog cancel events are forwarded to the overridable
 * onCancel().
 */
package com.welsavex.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.welsavex.R;
import com.welsavex.retrofit.ResponseCode;
import com.welsavex.server.ServerResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class MyCallback<T> implements Callback<ServerResponse<T>>, DialogInterface.OnCancelListener {

    private ProgressDialog dialog;

    public MyCallback() {
        this(null, null, false);
    }

    public MyCallback(Context context) {
        this(context, null, false);
    }

    public MyCallback(Context context, String hintMessage) {
        this(context, hintMessage, false);
    }

    /**
     * Without a context no dialog is created and allowCancel has no effect. The dialog shows at
     * once, so build the callback on the UI thread just before enqueueing.
     */
    public MyCallback(Context context, String hintMessage, boolean allowCancel) {
        if (context != null) {
            if (hintMessage == null) {
                hintMessage = "加载中...";
            }
            //noinspection deprecation
            dialog = ProgressDialog.show(context, "提示", hintMessage);
            // When allowed, the back key cancels but a touch outside does not; otherwise
            // ProgressDialog.show leaves the dialog non-cancelable.
            if (allowCancel) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(true);
                dialog.setOnCancelListener(this);
            }
        }
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.onCancel();
    }

    public void onCancel() {
    }

    private void cancelDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public final void onResponse(Call<ServerResponse<T>> call, Response<ServerResponse<T>> response) {
        // Dismissed first on every reply so the dialog never outlives the call; the repeat in
        // onFailure does nothing because the field is already null.
        cancelDialog();
        if (response.isSuccessful()) {
            ServerResponse<T> res = response.body();
            int code = res.getCode();
            boolean isSuccess = code == ResponseCode.SUCCESS;
            // 6: 登录失效，清除本地登录信息
            if (!isSuccess && code == ResponseCode.NOT_LOGINED) {
                // Clears only when a token exists, so repeated not-logged-in replies do not
                // rewrite preferences.
                if (UserUtils.getAccessToken() != null) {
                    UserUtils.setAccessToken(null);
                    UserUtils.setUserInfo(null);
                }
            }
            onResponse(isSuccess, res);
        } else {
            String errStr = response.message();
            // Only for HTTP 500 is the error body text appended to the status message, and a read
            // failure keeps just the message.
            if (response.code() == 500) {// 检测500时的错误
                try {
                    errStr += " " + response.errorBody().string();
                } catch (IOException ignored) {
                }
            }
            onFailure(call, new StatusException(response.code(), errStr));
        }
    }

    @Override
    public void onFailure(Call<ServerResponse<T>> call, Throwable t) {
        cancelDialog();
        LogUtils.w(this, "请求接口失败：" + call.request(), t);
        // Cancelled calls are logged but show no toast.
        if (call.isCanceled()) return;
        ToastUtils.showToast(R.string.network_error);
    }

    public abstract void onResponse(boolean isSuccess, ServerResponse<T> response);

    public static class StatusException extends RuntimeException {

        private static final long serialVersionUID = -7115505576698215209L;

        private int responseCode;

        private String responseMessage;

        public StatusException(int responseCode, String responseMessage) {
            this(responseCode, responseMessage, "响应" + responseCode + " " + responseMessage);
        }

        public StatusException(int responseCode, String responseMessage, String msg) {
            super(msg);
            this.responseCode = responseCode;
            this.responseMessage = responseMessage;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public String getResponseMessage() {
            return responseMessage;
        }
    }
}
