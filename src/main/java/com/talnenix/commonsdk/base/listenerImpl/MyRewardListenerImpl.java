/*
 * Wraps a caller's MyRewardListener so that each rewarded-video callback is logged and forwarded
 * to it when it is non-null. Most callbacks also send a report through an AdActionReport built
 * from the context. Reports carry the unit name given at construction and mEventPosition, which
 * setEventPosition supplies. mIsPlayComplete connects start, completion and close, so the
 * completion is forwarded only when the ad closes, not when it fires. Every callback except
 * onRewardedVideoClickAd catches Throwable around its forwarding and reporting, so a failure there
 * does not propagate to whoever invoked the callback.
 */
package com.talnenix.commonsdk.base.listenerImpl;

import android.content.Context;

import com.talnenix.commonsdk.base.listener.MyRewardListener;
import com.talnenix.commonsdk.base.report.AdActionReport;
import com.talnenix.commonsdk.base.show.ShowADController;
import com.talnenix.commonsdk.base.utils.LogUtils;

public class MyRewardListenerImpl implements MyRewardListener {
    private static final String TAG = "MyRewardListenerImpl";
    /**
     * Set false by onRewardedVideoStarted and true by onRewardedVideoCompleted;
     * onRewardedVideoAdClosed reports a successful reward and forwards the completion only when
     * it is true.
     */
    private boolean mIsPlayComplete;
    private AdActionReport mAdActionReport;
    private Context mContext;
    /**
     * Null until setEventPosition is called, and passed unchanged into every report except the one
     * from onRewarded, which uses the position handed to that callback.
     */
    private String mEventPosition;
    private MyRewardListener mMyRewardListener;
    /**
     * Fixed at construction and included in every log line that names the unit and in every
     * report.
     */
    private String mTalnenixUnitName;


    /**
     * The report object is created here. mIsPlayComplete starts false, so a close that arrives
     * before any start or completion forwards no completion and reports nothing.
     */
    public MyRewardListenerImpl(Context context, String talnenixUnitName, MyRewardListener listener) {
        this.mContext = context;
        this.mMyRewardListener = listener;
        this.mAdActionReport = new AdActionReport(context);
        this.mIsPlayComplete = false;
        mTalnenixUnitName = talnenixUnitName;
        LogUtils.e(TAG, "MyRewardListenerImpl joypacid:" + mTalnenixUnitName);
    }

    @Override
    public void onRewardedVideoAdOpenFailed(String errMsg) {
        try {
            LogUtils.e(TAG, "===MyRewardListenerImpl reward onRewardedVideoAdOpenFailed errMSG:" + errMsg + "  joypacid:" + mTalnenixUnitName);
            if (null != mMyRewardListener) {
                mMyRewardListener.onRewardedVideoAdOpenFailed(errMsg);
            }
            if (null != mAdActionReport) {
                // An open failure is reported as a show result of "Fail", with the error message
                // in the reason slot.
                mAdActionReport.triggerShowAPIResult("rewardvideo", mTalnenixUnitName, "Fail", errMsg, mEventPosition);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    @Override
    public void onRewarded(String type, String eventPosition) {
        try {
            LogUtils.e(TAG, "===MyRewardListenerImpl reward onRewarded type:" + type + "  eventPosition:" + eventPosition + "  talnenixID:" + mTalnenixUnitName);
            if (null != mMyRewardListener) {
                mMyRewardListener.onRewarded(type, eventPosition);
            }
            if (null != mAdActionReport) {
                // Reports with the eventPosition argument of this callback rather than
                // mEventPosition, so the two can differ if setEventPosition was called with
                // another value.
                mAdActionReport.rewardedInfo(mTalnenixUnitName, "Success", "onRewarded", eventPosition);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        try {
            LogUtils.e(TAG, "===MyRewardListenerImpl reward onRewardedVideoAdLeftApplication");
            if (null != mMyRewardListener) {
                mMyRewardListener.onRewardedVideoAdLeftApplication();
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoAdClosed(String eventPosition) {
        try {
            LogUtils.e(TAG, "===MyRewardListenerImpl reward onRewardedVideoAdClosed mIsPlayComplete:" + mIsPlayComplete);
            if (null != mMyRewardListener) {
                // The wrapped listener is told the video completed on close, and only when
                // onRewardedVideoCompleted fired for this play.
                mMyRewardListener.onRewardedVideoAdClosed(eventPosition);
                if (mIsPlayComplete) {
                    mMyRewardListener.onRewardedVideoCompleted();
                }
            }
            // A close after an unfinished play sends no rewardedInfo.
            if (mIsPlayComplete) {
                if (null != mAdActionReport) {
                    // The report uses mEventPosition, while the wrapped listener above received
                    // the eventPosition argument of this callback.
                    mAdActionReport.rewardedInfo(mTalnenixUnitName, "Success", "onRewardedVideoAdClosed", mEventPosition);
                }
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(String errMSG) {
        try {
            LogUtils.e(TAG, "===MyRewardListenerImpl reward onRewardedVideoAdFailedToLoad errorCode:" + errMSG + " talnenixID:" + mTalnenixUnitName);
            if (null != mMyRewardListener) {
                mMyRewardListener.onRewardedVideoAdFailedToLoad(errMSG);
            }
            if (null != mAdActionReport) {
                // Load outcomes go through loadCallBack, while open and play outcomes go through
                // triggerShowAPIResult, so load and show results are reported separately.
                mAdActionReport.loadCallBack("rewardvideo", mTalnenixUnitName, "Fail", errMSG, mEventPosition);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoCampaignLoaded() {
        try {
            LogUtils.e(TAG, "===MyRewardListenerImpl reward onRewardedVideoCampaignLoaded");
            if (null != mMyRewardListener) {
                mMyRewardListener.onRewardedVideoCampaignLoaded();
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
        try {
            LogUtils.e(TAG, "===MyRewardListenerImpl reward onRewardedVideoAdOpened");

            if (null != mMyRewardListener) {
                mMyRewardListener.onRewardedVideoAdOpened();
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoStarted() {
        LogUtils.e(TAG, "===MyRewardListenerImpl reward onRewardedVideoStarted talnenixID:" + mTalnenixUnitName);

        try {
            if (null != mMyRewardListener) {
                mMyRewardListener.onRewardedVideoStarted();
            }
            // Resetting on each start stops an earlier play from counting for this one. For
            // example, if play 1 completes and play 2 is started and then closed early, the close
            // would otherwise still forward a completion and report a reward.
            mIsPlayComplete = false;
            // The show time is recorded under "rewardvideo" and the unit name when playback
            // starts, not when the ad opens.
            ShowADController.updateAdShowTime(mContext, "rewardvideo", mTalnenixUnitName);
            if (mAdActionReport != null) {
                mAdActionReport.triggerShowAPIResult("rewardvideo", mTalnenixUnitName, "Success", "onRewardedVideoStarted", mEventPosition);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

    }

    @Override
    public void onRewardedVideoCompleted() {
        try {
            LogUtils.e(TAG, "===MyRewardListenerImpl reward onRewardedVideoCompleted   joypacid:" + mTalnenixUnitName);

            // The wrapped listener is not called here; the flag defers its
            // onRewardedVideoCompleted until onRewardedVideoAdClosed.
            mIsPlayComplete = true;
            if (mAdActionReport != null) {
                mAdActionReport.triggerShowAPIResult("rewardvideo", mTalnenixUnitName, "Success", "onRewardedVideoCompleted", mEventPosition);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoClickAd() {
        // There is no try/catch in this callback, so an exception from the wrapped listener or
        // from clickInfo reaches the caller.
        LogUtils.e(TAG, "===MyRewardListenerImpl reward onRewardedVideoClickAd");
        if (null != mMyRewardListener) {
            mMyRewardListener.onRewardedVideoClickAd();
        }
        if (mAdActionReport != null) {
            mAdActionReport.clickInfo("rewardvideo", mTalnenixUnitName, mEventPosition);
        }
    }

    @Override
    public void onRewardedReadyAd() {
        try {
            LogUtils.e(TAG, "===MyRewardListenerImpl reward onRewardedReadyAd talnenixID:" + mTalnenixUnitName);
            if (null != mMyRewardListener) {
                mMyRewardListener.onRewardedReadyAd();
            }
            if (mAdActionReport != null) {
                // The ad becoming ready is reported as a successful load, with the callback name
                // as the reason.
                mAdActionReport.loadCallBack("rewardvideo", mTalnenixUnitName, "Success", "onRewardedReadyAd", mEventPosition);
            }

        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }


    /**
     * Must be called before the callbacks fire for their reports to carry a position, because each
     * report reads the field at the moment it is sent.
     */
    public void setEventPosition(String eventPosition) {
        mEventPosition = eventPosition;
        LogUtils.e(TAG, "===MyRewardListenerImpl setEventPosition:" + mEventPosition);
    }

}
