/*
 * Requests STS credentials from the server with a POST that takes no parameters.
 */
package com.welsavex.server.api;

import com.welsavex.server.ServerResponse;
import com.welsavex.server.domain.StsCredentials;

import retrofit2.Call;
import retrofit2.http.POST;

public interface AliyunApi {

    @POST("aliyun/clientSts")
    Call<ServerResponse<StsCredentials>> clientSts();
}
