/*
 * Part-time job endpoints: the type list, a filtered page of jobs, job creation, a single job's
 * detail and one customer's jobs.
 */
package com.welsavex.server.api;

import com.welsavex.server.ServerResponse;
import com.welsavex.server.domain.Page;
import com.welsavex.server.domain.ParttimeJob;
import com.welsavex.server.domain.ParttimeType;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ParttimeApi {

    @GET("parttime/getParttimeType")
    Call<ServerResponse<List<ParttimeType>>> getParttimeType();

    /**
     * A null filter is left out of the query. So getParttimeJobList(null, "3", null, null, 0, 20)
     * sends only parttimeTypeId=3&offset=0&max=20.
     */
    @GET("parttime/getParttimeJobList")
    Call<ServerResponse<Page<ParttimeJob>>> getParttimeJobList(
            @Query("cityId") String cityId,
            @Query("parttimeTypeId") String parttimeTypeId,
            @Query("payMethod") String payMethod,
            @Query("orderBy") String orderBy,
            @Query("offset") int offset, @Query("max") int max
    );

    @POST("parttime/create")
    Call<ServerResponse<Void>> create(@Body ParttimeJob job);

    /**
     * The Java parameter is parttimeJobId, but it is sent under the query name id.
     */
    @GET("parttime/findDetailJob")
    Call<ServerResponse<ParttimeJob>> findDetailJob(@Query("id") String parttimeJobId);

    @GET("parttime/myList")
    Call<ServerResponse<Page<ParttimeJob>>> myList(@Query("customerId") String customerId, @Query("offset") int offset, @Query("max") int max);
}
