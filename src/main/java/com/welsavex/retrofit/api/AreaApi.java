/*
 * City lookups: one sends longitude and latitude as query parameters to find a city, and the other
 * lists all cities.
 */
package com.welsavex.retrofit.api;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AreaApi {

    /**
     * 根据经纬度查询城市
     */
    @GET("queryCityId")
    Call<JSONObject> findCityByCoord(@Query("lon") double lon, @Query("lat") double lat);

    /**
     * 查询所有城市
     */
    @GET("queryAllCities")
    Call<JSONObject> queryAllCities();

}
