package com.welsavex.server.api;

import com.welsavex.server.ServerResponse;
import com.welsavex.server.domain.MsgInfo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * G3's name for PushApi.sendSMS: the same endpoint.
 */
public interface CaptchaApi {
    @POST("sendSMS")
    Call<ServerResponse<Void>> sendCaptcha(@Body MsgInfo msgInfo);
}
