/*
 * Reads a page of coin records filtered by a date string that is sent exactly as the caller
 * formats it.
 */
package com.welsavex.server.api;

import com.welsavex.server.ServerResponse;
import com.welsavex.server.domain.Page;
import com.welsavex.server.domain.SchoolCoinRecord;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ShcoolCoinRecordApi {

    /**
     * A null date drops the date parameter, leaving only offset and max in the query.
     */
    @GET("shcoolCoinRecord/findListByCustomerIdPage")
    Call<ServerResponse<Page<SchoolCoinRecord>>> findListByCustomerIdPage(@Query("date") String date, @Query("offset") int offset, @Query("max") int max);

}
