package com.welsavex.util;

import android.content.Context;

import com.welsavex.server.ServerResponse;

import retrofit2.Call;

/**
 * MyCallback whose two result methods both have defaults: onResponse hands the result on to
 * onResult, so a subclass overrides whichever of the two it needs. A transport failure shows
 * MyCallback's toast unless showError() or shouldShowError() returns false.
 */
public abstract class ResponseCallback<T> extends MyCallback<T> {

    /**
     * No context means no dialog is shown.
     */
    public ResponseCallback() {
        super();
    }

    public ResponseCallback(Context context, String hintMessage) {
        super(context, hintMessage);
    }

    /**
     * isSuccess is true only when the server code is 0.
     */
    @Override
    public void onResponse(boolean isSuccess, ServerResponse<T> response) {
        onResult(isSuccess, response);
    }

    public void onResult(boolean isSuccess, ServerResponse<T> response) {
    }

    @Override
    public void onFailure(Call<ServerResponse<T>> call, Throwable t) {
        if (showError() && shouldShowError()) {
            super.onFailure(call, t);
        } else {
            // This also skips MyCallback's dialog dismissal; the callers that hide errors pass no
            // context, so they have no dialog.
            LogUtils.w(this, "请求接口失败：" + call.request(), t);
        }
    }

    public boolean showError() {
        return true;
    }

    public boolean shouldShowError() {
        return true;
    }
}
