/*
 * Reads pages of orders; both methods build the same request to order/findByCustomerIdOrderList.
 */
package com.welsavex.server.api;

import com.welsavex.server.ServerResponse;
import com.welsavex.server.domain.Order;
import com.welsavex.server.domain.Page;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface OrderApi {

    /**
     * No customer id is sent, only the paging window: findByCustomerIdOrderList(10, 10) requests
     * the path with offset=10&max=10.
     */
    @GET("order/findByCustomerIdOrderList")
    Call<ServerResponse<Page<Order>>> findByCustomerIdOrderList(@Query("offset") int offset, @Query("max") int max);

    /**
     * G3's name for findByCustomerIdOrderList.
     */
    @GET("order/findByCustomerIdOrderList")
    Call<ServerResponse<Page<Order>>> getOrders(@Query("offset") int offset, @Query("max") int max);
}
