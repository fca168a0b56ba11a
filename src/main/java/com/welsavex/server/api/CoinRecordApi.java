package com.welsavex.server.api;

import com.welsavex.server.ServerResponse;
import com.welsavex.server.domain.Page;
import com.welsavex.server.domain.SchoolCoinRecord;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * G3's name for ShcoolCoinRecordApi: the same endpoint.
 */
public interface CoinRecordApi {
    /**
     * date is the first day of a month, "yyyy-MM-01".
     */
    @GET("shcoolCoinRecord/findListByCustomerIdPage")
    Call<ServerResponse<Page<SchoolCoinRecord>>> getRecords(@Query("date") String date, @Query("offset") int offset, @Query("max") int max);
}
