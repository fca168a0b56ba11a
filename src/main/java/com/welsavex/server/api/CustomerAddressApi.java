/*
 * Manages a customer's addresses: it lists them and reads the default. It adds, deletes, updates
 * or sets the default by posting a CustomerAddressInfo body.
 */
package com.welsavex.server.api;

import com.welsavex.server.ServerResponse;
import com.welsavex.server.domain.CustomerAddressInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface CustomerAddressApi {

    /**
     * Takes no parameters, so the request itself names no customer and carries only what the
     * client adds to every call.
     */
    @GET("customerAddress/queryByCustomerId")
    Call<ServerResponse<List<CustomerAddressInfo>>> queryByCustomerId();

    @GET("customerAddress/getDefaultAddress")
    Call<ServerResponse<CustomerAddressInfo>> getDefaultAddress();

    @POST("customerAddress/addCustomerAddress")
    Call<ServerResponse<Void>> addCustomerAddress(@Body CustomerAddressInfo addressInfo);

    /**
     * The same body type serves all four write calls; only the path tells them apart, and none
     * returns data.
     */
    @POST("customerAddress/deleteCustomerAddress")
    Call<ServerResponse<Void>> deleteCustomerAddress(@Body CustomerAddressInfo addressInfo);

    @POST("customerAddress/updateCustomerAddress")
    Call<ServerResponse<Void>> updateCustomerAddress(@Body CustomerAddressInfo addressInfo);

    @POST("customerAddress/setDefaultCustomerAddress")
    Call<ServerResponse<Void>> setDefaultCustomerAddress(@Body CustomerAddressInfo addressInfo);
}
