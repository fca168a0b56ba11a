/*
 * Retrofit declarations for information items: one detail call and a paged list. Two list methods
 * share the same path, and offset and max are passed unchanged as query parameters.
 */
package com.welsavex.server.api;

import com.welsavex.server.ServerResponse;
import com.welsavex.server.domain.Information;
import com.welsavex.server.domain.Page;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface InformationService {
    /**
     * The data's "discoveryInfo" entry is the information item; incviews counts a view.
     */
    @GET("information/detail")
    Call<ServerResponse<Map<String, Information>>> getInformation(@Query("informationId") String informationId, @Query("incviews") boolean incviews);

    /**
     * The server slices the list by offset and max; this interface does no paging itself.
     */
    @GET("information/list")
    Call<ServerResponse<Page<Information>>> getInformationList(@Query("offset") int offset, @Query("max") int max);

    /**
     * The same list as getInformationList.
     */
    @GET("information/list")
    Call<ServerResponse<Page<Information>>> getInformationPage(@Query("offset") int offset, @Query("max") int max);
}
