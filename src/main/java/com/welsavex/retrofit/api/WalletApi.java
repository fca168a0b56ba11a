/*
 * Bank binding, balance records and payment calls. A map on a POST becomes the JSON body, and a
 * map on a GET becomes query parameters. validateBindBank instead puts the SMS code in the query
 * of a POST.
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

public interface WalletApi {
    @POST("bindBank")
    Call<JSONObject> bindBank(@Body Map<String, Object> points);

    @POST("unBindBank")
    Call<JSONObject> unBindBank();

    @GET("depositRecord/findAllBank")
    Call<JSONObject> findAllBank();

    @GET("depositRecord/getScale")
    Call<JSONObject> getScale();

    @GET("shcoolCoin/list")
    Call<JSONObject> getSchoolCoinList(@QueryMap Map<String, Object> points);

    @GET("dealRecord/findByCustomerId")
    Call<JSONObject> getDealRecordList(@QueryMap Map<String, Object> points);

    @GET("depositRecord/findByCustomerId")
    Call<JSONObject> getDepositRecordList(@QueryMap Map<String, Object> points);

    /**
     * Same path as CustomerApi.bindBank, but sent without query parameters.
     */
    @GET("depositRecord/hasBindBank")
    Call<JSONObject> hasBindBank();

    @POST("depositRecord/applyDeposit")
    Call<JSONObject> applyDeposit(@Body Map<String, Object> points);

    /**
     * The SMS code goes in the URL query, not in a body, even though this is a POST.
     */
    @POST("validateBindBank")
    Call<JSONObject> validateBindBank(@Query("smsCode") String smsCode);

    @POST("payPassword/checkPassword")
    Call<JSONObject> checkPassword(@Body Map<String, String> points);

    @POST("walletAccount/payByWallet")
    Call<JSONObject> pay(@Body Map<String, Object> points);
}
