/*
 * Lists a customer's concern list and fans list as pages. It adds or cancels a concern by posting
 * a free-form map body.
 */
package com.welsavex.server.api;

import com.welsavex.server.ServerResponse;
import com.welsavex.server.domain.MyConcern;
import com.welsavex.server.domain.Page;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MyConcernApi {

    @GET("getMyConcernList")
    Call<ServerResponse<Page<MyConcern>>> getMyConcernList(@Query("customerId") String customerId, @Query("offset") int offset, @Query("max") int max);

    @GET("getFansList")
    Call<ServerResponse<Page<MyConcern>>> getFansList(@Query("customerId") String customerId, @Query("offset") int offset, @Query("max") int max);

    /**
     * The body is an untyped map, so this interface does not fix which keys the server reads. Each
     * entry becomes a field of the body as the converter writes it.
     */
    @POST("addMyConcern")
    Call<ServerResponse<Void>> addMyConcern(@Body Map<String, Object> map);

    @POST("cancelMyConcern")
    Call<ServerResponse<Void>> cancelMyConcern(@Body Map<String, Object> map);
}
