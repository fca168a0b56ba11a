/*
 * Creates an exchange by posting an Exchange body, and reads pages of exchange records; neither
 * call names a customer.
 */
package com.welsavex.server.api;

import com.welsavex.server.ServerResponse;
import com.welsavex.server.domain.Exchange;
import com.welsavex.server.domain.Page;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ExchangeApi {
    /**
     * The method is named exchange but posts to exchange/create, and it returns no data.
     */
    @POST("exchange/create")
    Call<ServerResponse<Void>> exchange(@Body Exchange exchange);

    @GET("exchange/findExchangeRecord")
    Call<ServerResponse<Page<Exchange>>> findExchangeRecord(@Query("offset") int offset, @Query("max") int max);
}
