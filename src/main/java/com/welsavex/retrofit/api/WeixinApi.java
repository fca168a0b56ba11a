/*
 * Requests a prepayment for one order id, which is sent as a query parameter on a POST.
 */
package com.welsavex.retrofit.api;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface WeixinApi {

    /**
     * 微信接口预支付
     * @return JSONObject
     */
    @POST("weixinPay/prepayOrder")
    Call<JSONObject> prepayOrder(@Query("orderId") String orderId);
}
