package com.welsavex.retrofit.api;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ActivityApi {

    /**
     * 活动列表
     */
    @GET("activity/list")
    Call<JSONObject> listActivity(@QueryMap Map<String, Object> typeMap);

    /**
     * 活动类型
     */
    @GET("activity/activityType")
    Call<JSONObject> listActivityType();

    /**
     * 获取当前系统指定类型
     * @param activityStatus 推荐活动1，正在进行2，已经结束3
     */
    @GET("activity/published")
    Call<JSONObject> activityMagList(@Query("activityStatus") int activityStatus);

    /**
     * 活动详情page
     * id  主键
     * incviews 累加浏览次数true/false
     */
    @GET("activity/detail")
    Call<JSONObject> getActivity(@Query("id") String id, @Query("incviews") boolean incviews);

    /**
     * The body map carries String values only.
     */
    @POST("activity/cancel")
    Call<JSONObject> cancelActvity(@Body Map<String, String> points);

    /**
     * 收藏page
     * @param typeMap pageNum   当前页数从1开始  number
     pageSize     显示的条数     number
     */
    @GET("activity/getActivityCollect")
    Call<JSONObject> listFavorite(@QueryMap Map<String, Object> typeMap);

    /**
     * 收藏活动
     */
    @POST("activity/collectActivity")
    Call<JSONObject> collectActivity(@Body Map<String, Object> typeMap);

    /**
     * 查询
     * @param typeMap   关键字,
     pageNum     从1开始，也可以不传，不传传0    number 0,
     pageSize        数据条数，不传或传0为默认大小     number  0
     */
    @GET("activity/searchActivity")
    Call<JSONObject> searchActivity(@QueryMap Map<String, Object> typeMap);

    /**
     * 取消收藏
     * activityId    活动id     number
     */
    @POST("activity/cancelActivityCollect")
    Call<JSONObject> cancelFavorite(@Body Map<String, String> cafMap);

    /**
     * 取消收藏
     * activityId    活动id     number
     */
    @POST("activity/cancelActivityCollect")
    Call<JSONObject> cancelActivityCollect(@Body Map<String, Object> cafMap);

    /**
     * 是否已经收藏
     * activityId    活动id     number
     */
    @GET("activity/getActivityCollectExist")
    Call<JSONObject> hasActivityCollect(@Query("activityId") String activityId);

    /**
     * 评论page
     * activityId 活动id number
     */
    @GET("activity/comments")
    Call<JSONObject> getCommentList(@Query("activityId") String activityId);

    /**
     * 发布评论
     * @param typeMap  activityId 活动id number
     content    评论内容  string
     customerId 评论人id  number
     */
    @POST("activity/pubComment")
    Call<JSONObject> commentActivity(@Body Map<String, Object> typeMap);

    /**
     * 分享活动
     * @param id 活动id
     */
    @GET("activity/share")
    Call<JSONObject> shareActivity(@Query("id") String id);

    /**
     * 购买page
     * id  主键
     * offset 页数
     * max 条数
     */
    @GET("activity/buyers")
    Call<JSONObject> getBuyerList(@Query("id") String id,@Query("offset") int offset,@Query("max") int max);

    /**
     * 查询省份
     */
    @GET("queryAllProvinces")
    Call<JSONObject> getProvince();

    /**
     * 查询城市
     * @param provinceId 省ID
     */
    @GET("queryCitiesByProvinceId/{provinceId}")
    Call<JSONObject> queryCitiesByProvinceId(@Path("provinceId") String provinceId);

    //输入项（视为表单）提交
    @POST("activity/inputFieldsSubmit")
    Call<JSONObject> submitOrder(@Body Map<String, Object> cafMap);

    //发布活动
    @POST("activity/create")
    Call<JSONObject> publishActivity(@Body Map<String, Object> cafMap);

    //是否存在活动
    @GET("activity/isExistActivity")
    Call<JSONObject> isExistActivity(@Query("cityId") String cityId);

    /*
    根据活动id统计各状态订单数量
     */
    @GET("order/findByActivityIdStatusCount")
    Call<JSONObject> findByActivityIdStatusCount(@Query("activityId") String activityId);
}
