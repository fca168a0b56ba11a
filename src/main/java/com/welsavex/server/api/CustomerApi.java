/*
 * Registers, logs in, updates a customer, resets a login password, reads the user centre and calls
 * customerInfo/sign. Register and login both post a Customer and both return LoginInfo.
 */
package com.welsavex.server.api;

import com.welsavex.server.ServerResponse;
import com.welsavex.server.domain.Customer;
import com.welsavex.server.domain.LoginInfo;
import com.welsavex.server.domain.UserInfo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface CustomerApi {

    @POST("register")
    Call<ServerResponse<LoginInfo>> register(@Body Customer customer);

    @POST("login")
    Call<ServerResponse<LoginInfo>> login(@Body Customer customer);

    @POST("updateCustomer")
    Call<ServerResponse<Void>> updateCustomer(@Body Customer customer);

    @POST("findLoginPassword")
    Call<ServerResponse<Void>> findLoginPassword(@Body Customer customer);

    @GET("userCenter")
    Call<ServerResponse<UserInfo>> userCenter(@Header("wx-id") String openId);

    @GET("customerInfo/sign")
    Call<ServerResponse<Map<String, Object>>> sign();
}
