package com.talnenix.commonsdk.base.report.base;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit service for event reports; the body is the JSON that ReportRequestController builds.
 */
interface IReportRetrofit {
    /**
     * The leading slash makes Retrofit drop any path in the base URL.
     */
    @POST("/api/v1/report/")
    Call<ReportResponseEntity> reportPost(@Body RequestBody body);
}
