/*
 * Reads a page of messages from push/person and posts an MsgInfo to sendSMS; neither call names a
 * customer.
 */
package com.welsavex.server.api;

import com.welsavex.server.ServerResponse;
import com.welsavex.server.domain.Message;
import com.welsavex.server.domain.MsgInfo;
import com.welsavex.server.domain.Page;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PushApi {

    @GET("push/person")
    Call<ServerResponse<Page<Message>>> person(@Query("offset") int offset, @Query("max") int max);

    /**
     * sendSMS sits at the base path rather than under push/, and returns no data.
     */
    @POST("sendSMS")
    Call<ServerResponse<Void>> sendSMS(@Body MsgInfo msgInfo);
}
