/*
 * POSTs to aliyun/clientSts with no parameters and returns the JSON envelope.
 */
package com.welsavex.retrofit.api;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.POST;

public interface AliyunApi {
    @POST("aliyun/clientSts")
    Call<JSONObject> createClientSts();
}
