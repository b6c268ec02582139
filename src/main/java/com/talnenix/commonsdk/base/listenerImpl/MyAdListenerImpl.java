/*
 * Wraps a caller's ad listener for one unit name and ad type. Each callback is forwarded to the
 * wrapped listener first, and then load, show, click and close events are reported through an
 * AdActionReport built in the constructor. A successful show also records the show time through
 * ShowADController. Request, ready, left-application and opened events are only forwarded.
 */
package com.talnenix.commonsdk.base.listenerImpl;

import android.content.Context;

import com.talnenix.commonsdk.base.listener.MyAdListener;
import com.talnenix.commonsdk.base.report.AdActionReport;
import com.talnenix.commonsdk.base.show.ShowADController;
import com.talnenix.commonsdk.base.utils.LogUtils;

public class MyAdListenerImpl implements MyAdListener {
    private final static String TAG = "MyAdListenerImpl";
    private MyAdListener mMyAdListener;
    private String mTalnenixUnitName;
    private String mAdtype;
    private Context mContext;
    private AdActionReport mAdActionReport;

    /**
     * The wrapped listener may be null; events are then only reported.
     */
    public MyAdListenerImpl(Context context, String talnenixUnitName, String adType, MyAdListener myAdListener) {
        mAdtype = adType;
        mMyAdListener = myAdListener;
        mContext = context;
        mTalnenixUnitName = talnenixUnitName;
        mAdActionReport = new AdActionReport(context);
        LogUtils.e(TAG, "MyAdListenerImpl joypacid:" + mTalnenixUnitName + " adType:" + adType);
    }

    @Override
    public void onAdLoaded() {
        try {
            LogUtils.e(TAG, "MyAdListenerImpl onAdLoaded mAdtype:" + mAdtype + " talnenixID:" + mTalnenixUnitName);
            if (null != mMyAdListener) {
                mMyAdListener.onAdLoaded();
            }
            //加载成功，调用预加载成功接口
            if (null != mAdActionReport) {
                // A load success goes to loadCallBack as "Success" with the callback name, and a
                // failure as "Fail" with the error message. So the fourth argument is a method
                // name in one case and an SDK message in the other.
                mAdActionReport.loadCallBack(mAdtype, mTalnenixUnitName, "Success", "onAdLoaded", "");
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onRequestAd() {
        // The forward-only callbacks have no try block, so an exception from the wrapped listener
        // reaches whoever invoked this method.
        if (null != mMyAdListener) {
            mMyAdListener.onRequestAd();
        }
    }

    @Override
    public void onReadyAd() {
        if (null != mMyAdListener) {
            mMyAdListener.onReadyAd();
        }
    }

    @Override
    public void onAdFailedToLoad(String errorMsg) {
        try {
            LogUtils.e(TAG, "MyAdListenerImpl onAdFailedToLoad mAdtype:" + mAdtype + " errorMsg:" + errorMsg + " talnenixID:" + mTalnenixUnitName);
            if (null != mMyAdListener) {
                mMyAdListener.onAdFailedToLoad(errorMsg);
            }
            //加载失败，调用预加载失败接口
            if (null != mAdActionReport) {
                mAdActionReport.loadCallBack(mAdtype, mTalnenixUnitName, "Fail", errorMsg, "");
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onClick(String adType) {
        LogUtils.e(TAG, "MyAdListenerImpl onClick mAdtype:" + mAdtype +" mTalnenixUnitName:"+mTalnenixUnitName);
        if (null != mMyAdListener) {
            mMyAdListener.onClick(adType);
        }
        // The click is reported with the adType argument passed in, not the stored mAdtype. There
        // is no try block here, so an exception from the wrapped listener skips the report.
        if (null != mAdActionReport) {
            mAdActionReport.clickInfo(adType, mTalnenixUnitName, "");
        }
    }

    @Override
    public void onAdLeftApplication() {
        if (null != mMyAdListener) {
            mMyAdListener.onAdLeftApplication();
        }
    }

    @Override
    public void onAdOpened() {
        LogUtils.e(TAG, "MyAdListenerImpl 游戏需要这个回调 onAdOpened mAdtype:" + mAdtype);
        if (null != mMyAdListener) {
            mMyAdListener.onAdOpened();
        }
    }

    @Override
    public void onShowSuccess() {
        try {
            LogUtils.e(TAG, "MyAdListenerImpl onShowSuccess mAdtype:" + mAdtype + " talnenixID:" + mTalnenixUnitName);
            if (null != mMyAdListener) {
                mMyAdListener.onShowSuccess();
            }
            // The show time is updated after the wrapped listener runs. If that listener throws,
            // the catch skips both this update and the show report.
            ShowADController.updateAdShowTime(mContext, mAdtype, mTalnenixUnitName);
            if (null != mAdActionReport) {
                LogUtils.e(TAG, "===MyAdListenerImpl 上报完成展示数据 adtype:" + mAdtype);
                mAdActionReport.triggerShowAPIResult(mAdtype, mTalnenixUnitName, "Success", "onShowSuccess", "");
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onShowFailed(String sdkErrMsg) {
        try {
            LogUtils.e(TAG, "MyAdListenerImpl onShowFailed mAdtype:" + mAdtype + "  sdkErrMsg:" + sdkErrMsg + " talnenixID:" + mTalnenixUnitName);
            if (null != mMyAdListener) {
                mMyAdListener.onShowFailed(sdkErrMsg);
            }
            if (null != mAdActionReport) {
                // A failed show reports "Fail" with the SDK message and records no show time.
                mAdActionReport.triggerShowAPIResult(mAdtype, mTalnenixUnitName, "Fail", sdkErrMsg, "");
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onAdClosed() {
        try {
            LogUtils.e(TAG, "MyAdListenerImpl onAdClosed talnenixID:" + mTalnenixUnitName + " mAdtype:" + mAdtype);
            if (null != mMyAdListener) {
                mMyAdListener.onAdClosed();
            }
            if (null != mAdActionReport) {
                LogUtils.e(TAG, "===MyAdListenerImpl 上报完成展示数据 adtype:" + mAdtype);
                // Closing reports again through triggerShowAPIResult with "Success". An ad that
                // gets both onShowSuccess and onAdClosed therefore produces two success reports,
                // told apart by their label.
                mAdActionReport.triggerShowAPIResult(mAdtype, mTalnenixUnitName, "Success", "onAdClosed", "");
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }
}
