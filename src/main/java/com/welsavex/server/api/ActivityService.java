package com.welsavex.server.api;

import com.welsavex.server.ServerResponse;
import com.welsavex.server.domain.ActivitySite;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ActivityService {
    /**
     * Publishes a live post of an activity; the data is the post as stored.
     */
    @POST("activitySite/publish")
    Call<ServerResponse<ActivitySite>> publishActivity(@Body ActivitySite activitySite);
}
