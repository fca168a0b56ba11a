/*
 * Sends the app's version code to getVersion as a query parameter.
 */
package com.welsavex.retrofit.api;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface VersionApi {
    @GET("getVersion")
    Call<JSONObject> checkVersion(@Query("versionCode") int versionCode);
}
