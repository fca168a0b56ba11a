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

/**
 * G3's names for MyConcernApi: the same endpoints. A null customerId means the caller.
 */
public interface ConcernApi {
    @GET("getFansList")
    Call<ServerResponse<Page<MyConcern>>> getFansList(@Query("customerId") String customerId, @Query("offset") int offset, @Query("max") int max);

    @GET("getMyConcernList")
    Call<ServerResponse<Page<MyConcern>>> getFocusList(@Query("customerId") String customerId, @Query("offset") int offset, @Query("max") int max);

    /**
     * The map holds "concernUserId", the user to follow.
     */
    @POST("addMyConcern")
    Call<ServerResponse<Void>> addConcern(@Body Map<String, Object> map);

    @POST("cancelMyConcern")
    Call<ServerResponse<Void>> cancelConcern(@Body Map<String, Object> map);
}
