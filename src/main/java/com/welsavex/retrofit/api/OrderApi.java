/*
 * Order calls: lookup by order id, and ticket checking by activity id and serial number. Listing
 * by status takes a query map. Cancel and refund requests send their maps as the JSON body.
 */
package com.welsavex.retrofit.api;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The keys in each map are chosen by the callers and are sent as they are.
 */
public interface OrderApi {

    /**
     * 根据订单id查询订单详情
     */
    @GET("order/findByOrderId")
    Call<JSONObject> findByOrderId(@Query("orderId") String orderId);

    /**
     * 验票
     */
    @GET("order/ticketCheck")
    Call<JSONObject> ticketCheck(@Query("activityId") String activityId,@Query("serialNumber") String serialNumber);

    /**
     * 取消订单
     */
    @POST("order/updateOrderCancel")
    Call<JSONObject> cancelOrder(@Body Map<String, String> points);

    /**
     * 按状态查询当前用户的订单
     */
    @GET("order/findByCustomerIdAndStatus")
    Call<JSONObject> findByCustomerIdAndStatus(@QueryMap Map<String, String> typeMap);


    /**
     * 申请退款
     */
    @POST("order/updateOrderApplyRefund")
    Call<JSONObject> cancelReport(@Body Map<String, String> typeMap);
}
