/*
 * Fetches the adverts for one position code, which is substituted into the URL path.
 */
package com.welsavex.retrofit.api;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface AdvertApi {
    @GET("advert/{advertPosCode}")
    Call<JSONObject> listAdvert(@Path("advertPosCode") String advertPosCode);
}
