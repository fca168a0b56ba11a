/*
 * Declares the Retrofit endpoints for discoveries and topics. These cover the filtered, concern
 * and per-user lists, collected items, single lookups, collecting, publishing, topic pages, topic
 * heat, members, recommended experts and cover sign-up. Nothing is sent until a returned Call is
 * executed or enqueued. getDiscoveries and listByUser reuse the paths of list and myList,
 * getFocusList reuses concernList, and getDiscovery and getDiscoveryStatus reuse find.
 */
package com.welsavex.server.api;

import com.welsavex.server.ServerResponse;
import com.welsavex.server.domain.CoverPeople;
import com.welsavex.server.domain.Customer;
import com.welsavex.server.domain.CustomerBase;
import com.welsavex.server.domain.Discovery;
import com.welsavex.server.domain.DiscoveryCollect;
import com.welsavex.server.domain.DiscoveryResponse;
import com.welsavex.server.domain.DiscoveryType;
import com.welsavex.server.domain.Page;
import com.welsavex.server.domain.ReleaseType;
import com.welsavex.server.domain.Topic;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DiscoveryApi {

    /**
     * Retrofit converts the two enums to text. Null for either leaves that filter out, so
     * list(null, null, 0, 10) requests discovery/list?offset=0&max=10.
     */
    @GET("discovery/list")
    Call<ServerResponse<Page<Discovery>>> list(@Query("releaseType") ReleaseType releaseType, @Query("discoveryType") DiscoveryType discoveryType, @Query("offset") int offset, @Query("max") int max);

    /**
     * Takes no customer id; only the paging window is sent.
     */
    @GET("discovery/concernList")
    Call<ServerResponse<Page<Discovery>>> concernList(@Query("offset") int offset, @Query("max") int max);

    /**
     * Shares path and parameters with listByUser and getDiscoveries(String, int, int), so the
     * three are interchangeable.
     */
    @GET("discovery/myList")
    Call<ServerResponse<Page<Discovery>>> myList(@Query("customerId") String customerId, @Query("offset") int offset, @Query("max") int max);

    @GET("discovery/getCollectList")
    Call<ServerResponse<Page<DiscoveryCollect>>> getCollectList(@Query("offset") int offset, @Query("max") int max);

    /**
     * getDiscovery and getDiscoveryStatus send this same GET, and all three return the full
     * DiscoveryResponse.
     */
    @GET("discovery/find")
    Call<ServerResponse<DiscoveryResponse>> find(@Query("discoveryId") String discoveryId);

    /**
     * collect and cancelCollect post the whole Discovery object; only the path differs, and
     * neither returns data.
     */
    @POST("discovery/collect")
    Call<ServerResponse<Void>> collect(@Body Discovery discovery);

    @POST("discovery/cancelCollect")
    Call<ServerResponse<Void>> cancelCollect(@Body Discovery discovery);

    /**
     * Posts to pubDiscovery and returns no data, unlike publish, which posts to discovery/publish
     * and returns a Boolean.
     */
    @POST("discovery/pubDiscovery")
    Call<ServerResponse<Void>> pubDiscovery(@Body Discovery discovery);

    // G3's names; the first ones are the calls above under another name.

    @GET("discovery/list")
    Call<ServerResponse<Page<Discovery>>> getDiscoveries(@Query("releaseType") ReleaseType releaseType, @Query("discoveryType") DiscoveryType discoveryType, @Query("offset") int offset, @Query("max") int max);

    /**
     * A null customerId lists the caller's own discoveries.
     */
    @GET("discovery/myList")
    Call<ServerResponse<Page<Discovery>>> getDiscoveries(@Query("customerId") String customerId, @Query("offset") int offset, @Query("max") int max);

    @GET("discovery/myList")
    Call<ServerResponse<Page<Discovery>>> listByUser(@Query("customerId") String customerId, @Query("offset") int offset, @Query("max") int max);

    @GET("discovery/concernList")
    Call<ServerResponse<Page<Discovery>>> getFocusList(@Query("offset") int offset, @Query("max") int max);

    @GET("discovery/find")
    Call<ServerResponse<DiscoveryResponse>> getDiscovery(@Query("discoveryId") String discoveryId);

    @GET("discovery/find")
    Call<ServerResponse<DiscoveryResponse>> getDiscoveryStatus(@Query("discoveryId") String discoveryId);

    /**
     * Publishes a discovery into the topic it names; the data is true when this is the caller's
     * first published discovery.
     */
    @POST("discovery/publish")
    Call<ServerResponse<Boolean>> publish(@Body Discovery discovery);

    /**
     * Returns a plain list with no paging parameters, unlike getTopicList.
     */
    @GET("discovery/hotTopics")
    Call<ServerResponse<List<Topic>>> getHotTopics();

    @GET("discovery/topicList")
    Call<ServerResponse<Page<Topic>>> getTopicList(@Query("offset") int offset, @Query("max") int max);

    /**
     * incviews is sent as true or false on every call, since a primitive cannot be left out.
     */
    @GET("discovery/topic")
    Call<ServerResponse<Topic>> getTopic(@Query("topicId") String topicId, @Query("incviews") boolean incviews);

    /**
     * 扇风: adds one to the topic's heat.
     */
    @GET("discovery/fanWind")
    Call<ServerResponse<Void>> fanWind(@Query("topicId") String topicId);

    /**
     * The discoveries published into the topic; sort is "hot" (最热) or "new" (最新).
     */
    @GET("discovery/topicDiscoveries")
    Call<ServerResponse<Page<Discovery>>> getTopicDiscoveries(@Query("topicId") String topicId, @Query("sort") String sort, @Query("offset") int offset, @Query("max") int max);

    /**
     * The users who have posted into the topic.
     */
    @GET("discovery/topicMembers")
    Call<ServerResponse<Page<CustomerBase>>> getTopicMembers(@Query("topicId") String topicId, @Query("offset") int offset, @Query("max") int max);

    /**
     * Returns Customer pages, while getTopicMembers returns CustomerBase pages.
     */
    @GET("discovery/recommendExperts")
    Call<ServerResponse<Page<Customer>>> getRecommendExperts(@Query("offset") int offset, @Query("max") int max);

    /**
     * Signs the caller up as a cover person with the uploaded photos.
     */
    @POST("discovery/signUpCover")
    Call<ServerResponse<Void>> signUpCover(@Body CoverPeople coverPeople);
}
