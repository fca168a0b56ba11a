/*
 * Declares the Retrofit endpoints for activities: listings, search, detail, creation, buyers,
 * per-user lists, types, collecting, form submission, sharing, admission QR codes and check-in.
 * Retrofit builds the implementation from the annotations. A returned Call sends nothing until it
 * is executed or enqueued, and each Call runs only once. Paths have no leading slash, so they
 * resolve under the base URL's path. Results come wrapped in ServerResponse, with Page around the
 * paged lists.
 */
package com.welsavex.server.api;

import com.welsavex.server.ServerResponse;
import com.welsavex.server.domain.ActInfo;
import com.welsavex.server.domain.ActivityCollect;
import com.welsavex.server.domain.ActivityCollectItem;
import com.welsavex.server.domain.ActivityType;
import com.welsavex.server.domain.Customer;
import com.welsavex.server.domain.InputFieldsSubmit;
import com.welsavex.server.domain.Page;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ActApi {
    /**
     * Fixed strings a caller can hand to list(String, int, int) as sortType; list sends whatever
     * string it is given, so nothing here ties the value to these two.
     */
    public static final String SORT_TYPE_SCHOOL = "school";
    public static final String SORT_TYPE_HOTTEST = "remen";

    @GET("activity/findHomePage")
    Call<ServerResponse<Page<ActInfo>>> findHomePage(@Query("offset") int offset, @Query("max") int max);

    @GET("activity/list")
    Call<ServerResponse<Page<ActInfo>>> list(@Query("sortType") String sortType, @Query("offset") int offset, @Query("max") int max);

    /**
     * Each map entry becomes its own query parameter, added before offset and max, so a map that
     * also holds an offset or max key sends that name twice.
     */
    @GET("activity/list")
    Call<ServerResponse<Page<ActInfo>>> list(@QueryMap Map<String, Object> conditions, @Query("offset") int offset, @Query("max") int max);

    @GET("activity/searchActivity")
    Call<ServerResponse<Page<ActInfo>>> searchActivity(@Query("keyword") String keyword, @Query("offset") int offset, @Query("max") int max);

    /**
     * incviews goes out as true or false on every call, since a primitive cannot be left out.
     */
    @GET("activity/detail")
    Call<ServerResponse<ActInfo>> detail(@Query("id") String id, @Query("incviews") boolean incviews);

    @POST("activity/create")
    Call<ServerResponse<ActInfo>> create(@Body ActInfo actInfo);

    @GET("activity/buyers")
    Call<ServerResponse<Page<Customer>>> buyers(@Query("id") String id, @Query("offset") int offset, @Query("max") int max);

    /**
     * listByUser and getPublishedActs use this path and parameter list too, so all three build one
     * request.
     */
    @GET("activity/myList")
    Call<ServerResponse<Page<ActInfo>>> myList(@Query("customerId") String customerId, @Query("offset") int offset, @Query("max") int max);

    @GET("activity/activityType")
    Call<ServerResponse<List<ActivityType>>> activityType();

    @GET("activity/getActivityCollectExist")
    Call<ServerResponse<Map<String, Object>>> getActivityCollectExist(@Query("activityId") String activityId);

    /**
     * Collecting and cancelling both post an ActivityCollect body; the path alone decides which
     * action is requested, and neither returns data.
     */
    @POST("activity/collectActivity")
    Call<ServerResponse<Void>> collectActivity(@Body ActivityCollect activityInfo);

    @POST("activity/cancelActivityCollect")
    Call<ServerResponse<Void>> cancelActivityCollect(@Body ActivityCollect activityInfo);

    @GET("activity/getActivityCollect")
    Call<ServerResponse<Page<ActivityCollectItem>>> getActivityCollect(@Query("offset") int offset, @Query("max") int max);

    @POST("activity/inputFieldsSubmit")
    Call<ServerResponse<Void>> inputFieldsSubmit(@Body InputFieldsSubmit inputFieldsSubmit);

    /**
     * addShareCount builds this same request.
     */
    @GET("activity/share")
    Call<ServerResponse<Void>> shareActivity(@Query("id") String id);

    // G3's names; most are the calls above under another name.

    @GET("activity/detail")
    Call<ServerResponse<ActInfo>> getActInfo(@Query("id") String id, @Query("incviews") boolean incviews);

    @GET("activity/share")
    Call<ServerResponse<Void>> addShareCount(@Query("id") String id);

    @GET("activity/myList")
    Call<ServerResponse<Page<ActInfo>>> listByUser(@Query("customerId") String customerId, @Query("offset") int offset, @Query("max") int max);

    /**
     * A null customerId lists the caller's own activities.
     */
    @GET("activity/myList")
    Call<ServerResponse<Page<ActInfo>>> getPublishedActs(@Query("customerId") String customerId, @Query("offset") int offset, @Query("max") int max);

    @GET("activity/getActivityCollect")
    Call<ServerResponse<Page<ActivityCollectItem>>> getCollects(@Query("offset") int offset, @Query("max") int max);

    @POST("activity/cancelActivityCollect")
    Call<ServerResponse<Void>> cancelCollect(@Body ActivityCollect activityCollect);

    /**
     * The data's "url" entry is the address of the activity's admission QR code image.
     */
    @GET("activity/admissionQrCode")
    Call<ServerResponse<Map<String, String>>> getAdmissionQrCode(@Query("id") String id);

    /**
     * Checks the caller in to the activity whose id the body carries; code 8 means the caller has
     * not signed up for it.
     */
    @POST("activity/checkIn")
    Call<ServerResponse<Void>> checkIn(@Body ActInfo actInfo);
}
