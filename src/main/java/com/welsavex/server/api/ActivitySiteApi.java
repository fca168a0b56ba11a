/*
 * Two GET calls on one live post, each keyed by the post's id as the id query parameter.
 */
package com.welsavex.server.api;

import com.welsavex.server.ServerResponse;
import com.welsavex.server.domain.ActivitySite;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The live posts of activities, published through ActivityService.
 */
public interface ActivitySiteApi {
    @GET("activitySite/detail")
    Call<ServerResponse<ActivitySite>> getActivitySite(@Query("id") String id);

    /**
     * Returns no data, so only the envelope's code reports whether the call succeeded.
     */
    @GET("activitySite/share")
    Call<ServerResponse<Void>> addShareCount(@Query("id") String id);
}
