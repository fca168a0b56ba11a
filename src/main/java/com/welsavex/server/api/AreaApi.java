/*
 * Looks up provinces, the cities of a province id and the areas of a city id, plus a list of
 * universities for a pid query value.
 */
package com.welsavex.server.api;

import com.welsavex.server.ServerResponse;
import com.welsavex.server.domain.Area;
import com.welsavex.server.domain.City;
import com.welsavex.server.domain.Province;
import com.welsavex.server.domain.University;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AreaApi {

    @GET("queryAllProvinces")
    Call<ServerResponse<List<Province>>> queryAllProvinces();

    /**
     * The id fills the {provinceId} path segment, so queryCitiesByProvinceId("12") requests
     * queryCitiesByProvinceId/12.
     */
    @GET("queryCitiesByProvinceId/{provinceId}")
    Call<ServerResponse<List<City>>> queryCitiesByProvinceId(@Path("provinceId") String provinceId);

    @GET("queryAreasByCityId/{cityId}")
    Call<ServerResponse<List<Area>>> queryAreasByCityId(@Path("cityId") String cityId);

    @GET("queryUniversityById")
    Call<ServerResponse<List<University>>> queryUniversityById(@Query("pid") String pid);
}
