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
import retrofit2.http.Query;

/**
 * G3's account calls; most are CustomerApi's endpoints under other names.
 */
public interface UserApi {
    @GET("userCenter")
    Call<ServerResponse<UserInfo>> getUserInfo(@Header("wx-id") String token);

    /**
     * Another user's profile (UserCenterActivity); the caller's own token still goes in wx-id, and
     * the customer's concern says whether the caller follows that user.
     */
    @GET("userCenter")
    Call<ServerResponse<UserInfo>> getUserInfoById(@Query("customerId") String customerId);

    @POST("login")
    Call<ServerResponse<LoginInfo>> login(@Body Customer customer);

    @POST("register")
    Call<ServerResponse<LoginInfo>> register(@Body Customer customer);

    @POST("updateCustomer")
    Call<ServerResponse<Void>> updateCustomer(@Body Customer customer);

    @POST("updateCustomer")
    Call<ServerResponse<Void>> updateInfo(@Body Customer customer);

    @POST("findLoginPassword")
    Call<ServerResponse<Void>> resetPassword(@Body Customer customer);

    @POST("modifyPassword")
    Call<ServerResponse<Void>> modifyPassword(@Body Customer customer);

    @GET("customerInfo/sign")
    Call<ServerResponse<Map<String, Object>>> signIn();
}
