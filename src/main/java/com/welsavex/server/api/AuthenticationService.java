/*
 * Retrofit declarations of the enterprise sign-up calls; each posts its argument as the request
 * body and wraps the reply in ServerResponse.
 */
package com.welsavex.server.api;

import com.welsavex.server.ServerResponse;
import com.welsavex.server.domain.Customer;
import com.welsavex.server.domain.Enterprise;
import com.welsavex.server.domain.EnterpriseAuthentication;
import com.welsavex.server.domain.LoginInfo;
import com.welsavex.server.domain.VerifyInfo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Enterprise registration: the SMS code is verified first, then the enterprise registers and
 * submits its authentication.
 */
public interface AuthenticationService {
    /**
     * The reply's VerifyInfo is the result of checking the code carried by the customer.
     */
    @POST("enterprise/verify")
    Call<ServerResponse<VerifyInfo>> verify(@Body Customer customer);

    /**
     * On success the data is a LoginInfo, the same type a customer login returns.
     */
    @POST("enterprise/register")
    Call<ServerResponse<LoginInfo>> register(@Body Enterprise enterprise);

    @POST("enterprise/authentication")
    Call<ServerResponse<Void>> submitAuthentication(@Body EnterpriseAuthentication authentication);

    /**
     * Posts to the same endpoint as submitAuthentication, so either method may be used.
     */
    @POST("enterprise/authentication")
    Call<ServerResponse<Void>> submitEnterpriseAuthentication(@Body EnterpriseAuthentication authentication);
}
