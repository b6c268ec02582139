/*
 * Starts the global settings request and relays its result to the caller's listener. The listener
 * may be null, and anything it throws is caught here, so the network callback path is not broken
 * by caller code.
 */
package com.talnenix.commonsdk.base.gdpr;

import android.content.Context;

import com.talnenix.commonsdk.base.gdpr.net.GDPRRequestController;
import com.talnenix.commonsdk.base.gdpr.net.IGDPRRequestListener;
import com.talnenix.commonsdk.base.utils.CommonDeviceUtil;
import com.talnenix.commonsdk.base.utils.LogUtils;

public class GDPRController {
    private static final String TAG = "GDPRController";

    /**
     * Forwards success and failure to the caller.
     */
    public void requestGDPR(final Context context, final IGDPRRequestListener settingRequestCallBack){
        // The request id joins the current time in milliseconds and the getJPID value as text,
        // with no separator, so time 1000 and id "ab" give "1000ab".
        String reqID = System.currentTimeMillis()+ CommonDeviceUtil.getJPID(context);
        GDPRRequestController.requestSetting(context, reqID,new IGDPRRequestListener() {
            @Override
            public void onSuccess(int code, GDPRResponseEntity entity) {
                try {
                    LogUtils.e(TAG,"GDPRController onSuccess cod:"+code+"  entity:"+entity);
                    if(null != settingRequestCallBack){
                        settingRequestCallBack.onSuccess(code,entity);
                    }
                } catch (Throwable t){
                    t.printStackTrace();
                }
            }

            @Override
            public void onFaile(String msg) {
                try {
                    LogUtils.e(TAG,"GDPRController onFaile msg:"+msg);
                    if(null != settingRequestCallBack){
                        settingRequestCallBack.onFaile(msg);
                    }
                } catch (Throwable t){
                    t.printStackTrace();
                }
            }
        });
    }
}
