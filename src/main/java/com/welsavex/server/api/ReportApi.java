/*
 * Reads the report types and files a report. addReport is overloaded on its body type: both
 * overloads post to the same path, and Java picks one by the argument's static type.
 */
package com.welsavex.server.api;

import com.welsavex.server.ServerResponse;
import com.welsavex.server.domain.Page;
import com.welsavex.server.domain.Report;
import com.welsavex.server.domain.ReportContent;
import com.welsavex.server.domain.ReportNew;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ReportApi {

    /**
     * Returns a Page even though it takes no offset or max.
     */
    @GET("report/getReportType")
    Call<ServerResponse<Page<ReportContent>>> getReportType();

    @POST("report/addReport")
    Call<ServerResponse<Void>> addReport(@Body Report report);

    /**
     * G3's form: the reported object is targetId, the reason a ReportType.
     */
    @POST("report/addReport")
    Call<ServerResponse<Void>> addReport(@Body ReportNew report);
}
