/*
 * Supplies one shared Retrofit client with a Gson converter, built from the configured base URL,
 * or from BaseConstans.BASE_URL when that setting is empty. The client is cached with the URL it
 * was built from. getRetrofit is synchronized, so the check and rebuild of both fields happen as
 * one step across threads. Callers must handle a null return.
 */
package com.talnenix.commonsdk.base.net;

import com.talnenix.commonsdk.base.constans.BaseConstans;
import com.talnenix.commonsdk.base.utils.LogUtils;
import com.talnenix.commonsdk.base.utils.StringUtils;
import com.talnenix.commonsdk.base.utils.TalnenixPropertiesUtils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求的Retrofit, api地址取配置文件的base_url, 没有配置时用BaseConstans.BASE_URL
 */
public class RetrofitController {
    private static final String TAG = "RetrofitController";

    private static RetrofitController mInstance = new RetrofitController();

    private Retrofit mRetrofit;
    private String mBaseUrl;

    private RetrofitController() {
    }

    public static RetrofitController getInstance() {
        return mInstance;
    }

    /**
     * 配置的地址变了就重新创建; 地址不可用时返回null
     */
    public synchronized Retrofit getRetrofit() {
        try {
            String baseUrl = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.BASE_URL_KEY);
            if (StringUtils.isEmpty(baseUrl)) {
                baseUrl = BaseConstans.BASE_URL;
            }
            // Rebuilds on first use or when the setting changes, so a config that switches hosts
            // gets a fresh client on the next call.
            if (mRetrofit == null || !baseUrl.equals(mBaseUrl)) {
                LogUtils.i(TAG, "RetrofitController create baseUrl:" + baseUrl);
                mRetrofit = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
                mBaseUrl = baseUrl;
            }
            return mRetrofit;
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.e(TAG, "RetrofitController getRetrofit failed:" + e.getMessage());
        }
        // Reached when reading the config or Builder.baseUrl throws, for example on a malformed
        // URL. Any earlier client stays in the field but is not returned.
        return null;
    }
}
