/*
 * Fetches one page of consult entries; getConsultList(0, 10) requests
 * consult/getConsultList?offset=0&max=10.
 */
package com.welsavex.server.api;

import com.welsavex.server.ServerResponse;
import com.welsavex.server.domain.Consult;
import com.welsavex.server.domain.Page;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ConsultApi {

    @GET("consult/getConsultList")
    Call<ServerResponse<Page<Consult>>> getConsultList(@Query("offset") int offset, @Query("max") int max);
}
