/*
 * Posts one Feedback object to feedBack/addFeedBack, with the path's letter case sent as written.
 */
package com.welsavex.server.api;

import com.welsavex.server.ServerResponse;
import com.welsavex.server.domain.Feedback;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FeedbackApi {

    @POST("feedBack/addFeedBack")
    Call<ServerResponse<Void>> addFeedBack(@Body Feedback feedback);
}
