/*
 * Retrofit GET to the batch endpoint: every map entry becomes a query parameter, and the reply is
 * decoded into SettingEntity.
 */
package com.talnenix.commonsdk.base.setting.net;

import com.talnenix.commonsdk.base.setting.SettingEntity;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

interface ISettingRetrofit {
    @GET("/api/v1/batch/")
    Call<SettingEntity> requestSetting(@QueryMap Map<String, String> map);
}
