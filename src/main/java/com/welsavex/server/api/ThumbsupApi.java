/*
 * Reads pages of received thumbs-ups and adds a thumbs-up. getThumbsups and getBeThumbUserList
 * build identical requests.
 */
package com.welsavex.server.api;

import com.welsavex.server.ServerResponse;
import com.welsavex.server.domain.Page;
import com.welsavex.server.domain.Thumbsup;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ThumbsupApi {

    @GET("thumbsup/getBeThumbUserList")
    Call<ServerResponse<Page<Thumbsup>>> getBeThumbUserList(@Query("offset") int offset, @Query("max") int max);

    /**
     * Posts the whole Thumbsup object; the response carries no data value.
     */
    @POST("thumbsup/addThumbsup")
    Call<ServerResponse<Void>> addThumbsup(@Body Thumbsup thumbsup);

    /**
     * G3's name for getBeThumbUserList: the likes the caller's content has received.
     */
    @GET("thumbsup/getBeThumbUserList")
    Call<ServerResponse<Page<Thumbsup>>> getThumbsups(@Query("offset") int offset, @Query("max") int max);
}
