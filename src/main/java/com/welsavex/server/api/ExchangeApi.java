package com.welsavex.server.api;

import com.welsavex.server.ServerResponse;
import com.welsavex.server.domain.Exchange;
import com.welsavex.server.domain.Page;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ExchangeApi {
    @POST("exchange/create")
    Call<ServerResponse<Void>> exchange(@Body Exchange exchange);

    /**
     * No offset or max is sent, although a Page comes back, so the request does not choose the
     * page.
     */
    @GET("exchange/findExchangeRecord")
    Call<ServerResponse<Page<Exchange>>> findExchangeRecord();
}
