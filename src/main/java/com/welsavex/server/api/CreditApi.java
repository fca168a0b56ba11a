/*
 * Fetches one credit entry by id, or a page of all credit entries.
 */
package com.welsavex.server.api;

import com.welsavex.server.ServerResponse;
import com.welsavex.server.domain.Credit;
import com.welsavex.server.domain.Page;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CreditApi {

    @GET("credit/find")
    Call<ServerResponse<Credit>> find(@Query("id") String id);

    /**
     * The path is sent exactly as written, including its letter case.
     */
    @GET("credit/getALLCrditList")
    Call<ServerResponse<Page<Credit>>> getALLCrditList(@Query("offset") int offset, @Query("max") int max);

}
