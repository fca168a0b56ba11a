/*
 * Fetches the adverts for one placement, whose code is written into the request path.
 */
package com.welsavex.server.api;

import com.welsavex.server.ServerResponse;
import com.welsavex.server.domain.Advert;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface AdvertApi {

    /**
     * getAdvertByPosCode(CODE_HOME) requests advert/001.
     */
    static final String CODE_HOME = "001";
    static final String CODE_FIND = "002";

    @GET("advert/{advertPosCode}")
    Call<ServerResponse<List<Advert>>> getAdvertByPosCode(@Path("advertPosCode") String advertPosCode);

}
