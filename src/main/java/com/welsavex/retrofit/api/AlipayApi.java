package com.welsavex.retrofit.api;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * orderId travels in the query string even though this is a POST.
 */
public interface AlipayApi {

    /**
     * 获取支付宝支付串
     * @param orderId order id
     * @return Call<JSONObject>
     */
    @POST("alipay/payOrder")
    Call<JSONObject> createPayInfo(@Query("orderId") String orderId);
}
