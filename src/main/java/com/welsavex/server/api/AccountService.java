package com.welsavex.server.api;

import com.welsavex.server.ServerResponse;
import com.welsavex.server.domain.SignedUploadInfo;

import retrofit2.Call;
import retrofit2.http.GET;

public interface AccountService {
    /**
     * A signed URL that an upload may PUT to, and the file's address once uploaded.
     */
    @GET("account/signedUploadInfo")
    Call<ServerResponse<SignedUploadInfo>> getSignedUploadInfo();
}
