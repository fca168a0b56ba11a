/*
 * Retrofit calls for the account, login, registration, passwords, SMS codes, bank binding,
 * withdrawal, sign-in and team lists, each returning the JSON envelope that MyCallback interprets.
 * POST methods send their map as the request body. GET methods carry their parameters in the query
 * string. bindBank is a GET whose map becomes query parameters for depositRecord/hasBindBank. Each
 * returned Call still has to be enqueued or executed by the caller.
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
 * tixian posts to the same path as WalletApi.applyDeposit, but with a map of strings instead of
 * objects.
 */
public interface CustomerApi {

    /**
     * 获取用户信息
     * @return JSONObject
     */
    @GET("userCenter")
    Call<JSONObject> getUserInfo();

    /**
     * 修改用户信息
     * @return JSONObject
     */
    @POST("updateCustomer")
    Call<JSONObject> updateCustomerInfo(@Body Map<String, Object> map);

    /**
     * 学生认证
     */
    @POST("customerInfo/authenticationSubmit")
    Call<JSONObject> authenticationSubmit(@Body Map<String, String> typeMap);

    /**
     * 反馈
     */
    @POST("feedBack/addFeedBack")
    Call<JSONObject> addFeedBack(@Body Map<String, String> typeMap);

    /**
     * 更新支付密码
     */
    @POST("payPassword/updatePassword")
    Call<JSONObject> updatePayPassword(@Body Map<String, String> map);


    /**
     * 查询是否绑定银行卡
     */
    @GET("depositRecord/hasBindBank")
    Call<JSONObject> bindBank(@QueryMap Map<String, String> map);


    /**
     * 绑定手机
     */
    @POST("bindMobile")
    Call<JSONObject> bindMobile(@Body Map<String, String> signupMap);

    /**
     * 检查用户是否存在
     */
    @POST("checkCustomerExist")
    Call<JSONObject> checkLoginName(@Body Map<String, String> signupMap);

    /**
     * 提现
     */
    @POST("depositRecord/applyDeposit")
    Call<JSONObject> tixian(@Body Map<String, String> map);

    /**
     * 获取验证码
     * @return JSONObject object
     */
    @POST("sendSMS")
    Call<JSONObject> sendVerifyCode(@Body Map<String, String> typeMap);

    /**
     * Same path and body type as sendVerifyCode, so both send an identical request.
     */
    @POST("sendSMS")
    Call<JSONObject> sendCond(@Body Map<String, String> typeMap);

    /**
     * 更新登录密码
     */
    @POST("updateLoginPassword")
    Call<JSONObject> updateLoginPassword(@Body Map<String, String> typeMap);

    /**
     * 登录
     * @return JSONObject object
     */
    @POST("login")
    Call<JSONObject> login(@Body Map<String, String> typeMap);

    /**
     * 找回登录密码
     */
    @POST("findLoginPassword")
    Call<JSONObject> forgetPassword(@Body Map<String, String> typeMap);
    /**
     * 注册
     */
    @POST("register")
    Call<JSONObject> register(@Body Map<String, String> signupMap);

    /**
     * 签到
     */
    @GET("customerInfo/sign")
    Call<JSONObject> sign();


    /**
     * 设置支付密码
     */
    @POST("payPassword/setPayPassword")
    Call<JSONObject> setPayPassword(@Body Map<String, String> marMap);

    /**
     * 忘记支付密码
     */
    @POST("payPassword/forgetPayPassword")
    Call<JSONObject> forgetPayPassword(@Body Map<String, String> marMap);

    @GET("getMyTeam")
    Call<JSONObject> getMyTeam();

    /**
     * level travels as a string query parameter, and Retrofit leaves it out of the URL when it is
     * null.
     */
    @GET("getMyTeamList")
    Call<JSONObject> getTeamList(@Query("level") String level);


}
