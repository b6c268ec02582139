/*
 * Starts the Adjust SDK in production mode and forwards install attribution to the core SDK.
 * initAdjust builds an AdjustConfig with an app secret parsed from five strings, attaches
 * listeners that only log event and session outcomes, and adds an attribution listener. That
 * listener turns the attribution fields into a JSON string and passes it, with the Activity given
 * at init, to a static ReceiveAdJustData(Activity, String) found by reflection on
 * com.talnenix.coresdk.core.AdManager. trackEvent sends events by token to the Adjust instance
 * that initAdjust starts with Adjust.onCreate.
 */
package com.talnenix.commonsdk.base.utils;

import android.app.Activity;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.adjust.sdk.OnSessionTrackingSucceededListener;
import com.adjust.sdk.imei.AdjustImei;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class AdjustUtils {
    private static final String TAG = "AdjustUtils";

    /**
     * Any exception thrown during setup is caught and printed, so a bad argument leaves Adjust
     * unstarted rather than crashing the caller.
     */
    public static void initAdjust(final Activity context, final String adjustToken, String secreteId,String info1,String info2,String info3,final String info4) {
        try {
            // Runs before Adjust.onCreate so the IMEI plugin setting is in place when the SDK
            // starts.
            AdjustImei.readImei();
            AdjustConfig config = new AdjustConfig(context, adjustToken, AdjustConfig.ENVIRONMENT_PRODUCTION);
            // Each of the five strings must parse as a long; a null or non-numeric value throws
            // NumberFormatException here, which skips every later step including Adjust.onCreate.
            config.setAppSecret(Long.parseLong(secreteId), Long.parseLong(info1), Long.parseLong(info2), Long.parseLong(info3), Long.parseLong(info4));
            // Only silences the SDK's own logging; the Log.e calls in this class still print.
            config.setLogLevel(LogLevel.SUPRESS);
            config.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener() {
                @Override
                public void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData) {
                    //set Event Success
                    Log.e(TAG, "AdjustUtils initAdjust onFinishedEventTrackingSucceeded:" + eventSuccessResponseData);
                }
            });
            config.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener() {
                @Override
                public void onFinishedEventTrackingFailed(AdjustEventFailure eventFailureResponseData) {
                    //set Event Failed
                    Log.e(TAG, "AdjustUtils initAdjust onFinishedEventTrackingFailed");
                }
            });
            config.setOnSessionTrackingSucceededListener(new OnSessionTrackingSucceededListener() {
                @Override
                public void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess sessionSuccessResponseData) {
                    //set Session Success
                    Log.e(TAG, "AdjustUtils initAdjust onFinishedSessionTrackingSucceeded");

                }
            });
            config.setOnSessionTrackingFailedListener(new OnSessionTrackingFailedListener() {
                @Override
                public void onFinishedSessionTrackingFailed(AdjustSessionFailure sessionFailureResponseData) {
                    //set Session Failed
                    Log.e(TAG, "AdjustUtils initAdjust onFinishedSessionTrackingFailed");
                }
            });
            config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
                @Override
                public void onAttributionChanged(AdjustAttribution adjustAttribution) {
                    // Exceptions from JSON building or reflection are caught here, so attribution
                    // is lost only for this callback and the SDK keeps running.
                    try {
                        JSONObject jsonObject = new JSONObject();
                        // Every null field is written as an empty string, so the JSON always
                        // carries all eight keys; a network of "Organic" with nothing else set
                        // gives network "Organic" and "" for the other seven.
                        if (adjustAttribution.trackerToken == null) {
                            jsonObject.put("trackerToken", "");
                        } else {
                            jsonObject.put("trackerToken", adjustAttribution.trackerToken);
                        }
                        if (adjustAttribution.trackerName == null) {
                            jsonObject.put("trackerName", "");
                        } else {
                            jsonObject.put("trackerName", adjustAttribution.trackerName);
                        }
                        if (adjustAttribution.network == null) {
                            jsonObject.put("network", "");
                        } else {
                            jsonObject.put("network", adjustAttribution.network);
                        }
                        if (adjustAttribution.campaign == null) {
                            jsonObject.put("campaign", "");
                        } else {
                            jsonObject.put("campaign", adjustAttribution.campaign);
                        }
                        if (adjustAttribution.adgroup == null) {
                            jsonObject.put("adgroup", "");
                        } else {
                            jsonObject.put("adgroup", adjustAttribution.adgroup);
                        }
                        if (adjustAttribution.creative == null) {
                            jsonObject.put("creative", "");
                        } else {
                            jsonObject.put("creative", adjustAttribution.creative);
                        }
                        if (adjustAttribution.clickLabel == null) {
                            jsonObject.put("clickLabel", "");
                        } else {
                            jsonObject.put("clickLabel", adjustAttribution.clickLabel);
                        }
                        if (adjustAttribution.adid == null) {
                            jsonObject.put("adid", "");
                        } else {
                            jsonObject.put("adid", adjustAttribution.adid);
                        }

                        String adjustInstallCallBack = jsonObject.toString();
                        Log.e("AdjustUtils", "AdjustUtils initAdjust onAttributionChanged:" + adjustInstallCallBack);
                        
                        //回调获取数据
                        Class classAdmanager = Class.forName("com.talnenix.coresdk.core.AdManager");
                        // The lookup matches the exact parameter types (Activity, String); a class
                        // or method absent at runtime throws here and the attribution is only
                        // logged.
                        Method ReceiveAdJustData = classAdmanager.getDeclaredMethod("ReceiveAdJustData", Activity.class, String.class);
                        // The null receiver means the target must be static; context is the
                        // Activity captured by initAdjust, not one current at callback time.
                        ReceiveAdJustData.invoke(null, context, adjustInstallCallBack);
                        
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });

            // The config is handed over here, so every listener and setting must be applied before
            // this call.
            Adjust.onCreate(config);
            Log.e(TAG, "AdjustUtils initAdjust adjust end");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty or unknown token is not checked here; whatever the Adjust SDK does with it applies,
     * and any thrown exception is printed and swallowed.
     */
    public static void trackEvent(String eventToken) {
        try {
            Log.e(TAG, "AdjustUtils trackEvent start eventToken:" + eventToken);
            AdjustEvent event = new AdjustEvent(eventToken);
            Adjust.trackEvent(event);
            Log.e(TAG, "AdjustUtils trackEvent end eventToken:" + eventToken);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
