/*
 * Retrofit service whose map entries become query parameters; the leading slash resolves the path
 * from the host root.
 */
package com.talnenix.commonsdk.base.gdpr.net;

import com.talnenix.commonsdk.base.gdpr.GDPRResponseEntity;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

interface IGDPRRetrofit {
    @GET("/api/v1/global/")
    Call<GDPRResponseEntity> requestGDPR(@QueryMap Map<String,String> maps);
}
