/*
 * Shows a branded splash image and then tries to show a native splash ad from the AnyThink SDK
 * before it launches the game's main activity, whose class name comes from config. onCreate picks
 * the image and either calls showSplasAD at once or posts a delayed check that waits for the SDK
 * to finish initialising. showSplasAD asks ShowADController whether the strategy allows an ad,
 * builds an ATNativeSplash on success and posts two fallback checks. The ad callbacks, the
 * lifecycle methods and the handler share the flags mHasClickAd, mAdTimeOver, mTriggerOnPause and
 * mAdLoadFailed. Every exit path ends in goToMainActivity, whose mHasGoMain guard lets only the
 * first call start the main activity.
 */
package com.talnenix.commonsdk.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.splash.api.ATNativeSplash;
import com.anythink.nativead.splash.api.ATNativeSplashListener;
import com.talnenix.commonsdk.R;
import com.talnenix.commonsdk.base.constans.BaseConstans;
import com.talnenix.commonsdk.base.listenerImpl.MyAdListenerImpl;
import com.talnenix.commonsdk.base.report.AdActionReport;
import com.talnenix.commonsdk.base.report.base.ReportConstans;
import com.talnenix.commonsdk.base.setting.SettingController;
import com.talnenix.commonsdk.base.show.ShowADController;
import com.talnenix.commonsdk.base.show.ShowAdListenerImpl;
import com.talnenix.commonsdk.base.utils.DIPUtils;
import com.talnenix.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.talnenix.commonsdk.base.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends Activity {

    private static String TAG = "SplashActivity";

    /**
     * Not final: the WHAT_DELAY3 path sets it to 2200. Because it is static, that value stays for
     * every later SplashActivity in the same process.
     */
    private static long HANDLER_POST_DELAY_TIME = 3000L;
    /**
     * Delay for the WHAT_DELAY2 check. WHAT_DELAY1 uses HANDLER_POST_DELAY_TIME.
     */
    private static final long HANDLER_POST_DELAY_TIME2 = 1500L;
    /**
     * Delay before WHAT_DELAY3 checks again whether the SDK has finished initialising.
     */
    private static final long HANDLER_POST_DELAY_TIME3 = 800L;

    //展示切屏广告后，较长延时检查广告是否加载失败
    private static final int WHAT_DELAY1 = 1;
    //展示切屏广告后，较短延时检查广告是否加载失败
    private static final int WHAT_DELAY2 = 2;
    //等待sdk初始化完成
    private static final int WHAT_DELAY3 = 3;

    /**
     * Passed unchanged to the ATNativeSplash constructor, after MAX_REQUEST_TIME.
     */
    private static final long TICK_TIME = 3000L;
    private static final long MAX_REQUEST_TIME = 2000L;

    /**
     * Keys of the size map given to ATNativeSplash. The values are in pixels, computed in
     * onShowSuccess.
     */
    public static final String NATIVE_AD_IMAGE_WIDTH = "tt_image_width";
    public static final String NATIVE_AD_IMAGE_HEIGHT = "tt_image_height";


    private FrameLayout flSplashView;
    private ImageView ivTalnenix;
    private boolean mTriggerOnPause = false;

    private String mOrientation;
    //广告是否被点击、广告倒计时是否结束
    private boolean mHasClickAd = false;
    private boolean mAdTimeOver = false;
    //判断是否已经跳转主界面了
    private boolean mHasGoMain = false;
    /**
     * Set by onNoAdError and cleared by onAdLoaded. Only the WHAT_DELAY1 and WHAT_DELAY2 checks
     * read it, so it changes navigation only if it is set before those messages run.
     */
    private boolean mAdLoadFailed = false;


    /**
     * Bound to the main looper, so handleMessage runs on the UI thread, the same thread as the
     * lifecycle methods that read and write the shared flags.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                Log.e(TAG, "SplashActivity mHandler what:" + msg.what);
                // Both fallback checks act the same way. Whichever finds the failure first
                // navigates, and the mHasGoMain guard turns the second call into a no-op.
                if (msg.what == WHAT_DELAY1 || msg.what == WHAT_DELAY2) {
                    //延时到达后，如果广告加载失败则跳转主界面
                    if (mAdLoadFailed) {
                        Log.e(TAG, "SplashActivity mHandler loadfailed 1.5秒或者3秒后跳转到主界面");
                        goToMainActivity();
                    }

                } else if (msg.what == WHAT_DELAY3) {
                    //判断sdk是否初始化成功 如果初始化成功则展示广告 否则直接跳转主界面

                    if (SettingController.getInstance().mSDKHasInit) {
                        //展示广告，较长的加载失败检查延时改为2200毫秒

                        Log.e(TAG, "SplashActivity mHandler WHAT_DELAY3 sdk已经初始化成功 showSplasAD");
                        // Worked timing on this path: showSplasAD runs about 800 ms after
                        // onCreate, so the checks fire at about 2300 ms (1500) and 3000 ms (2200)
                        // after onCreate. On the direct path they fire 1500 ms and 3000 ms after
                        // showSplasAD.
                        HANDLER_POST_DELAY_TIME = 2200L;
                        showSplasAD();
                    } else {
                        Log.e(TAG, "SplashActivity mHandler WHAT_DELAY3 sdk尚未初始化 goToMainActivity");
                        // There is only one 800 ms wait with no retry. If the SDK is not ready by
                        // then, the ad is skipped.
                        goToMainActivity();
                    }
                }
            } catch (Throwable throwable) {
                // A failure here is only printed. No navigation follows from this message.
                throwable.printStackTrace();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_splash);
            ivTalnenix = findViewById(R.id.iv_splash);
            flSplashView = findViewById(R.id.fl_splash);

            //读取开屏方向配置
            mOrientation = TalnenixPropertiesUtils.getInstance().getBasicConfigValue("splash_orientation_key");

            //根据配置选择开屏图片及横竖屏
            String splashImg = TalnenixPropertiesUtils.getInstance().getBasicConfigValue("splash_img_key");
            // A value of "2" means landscape. Any other value, including a missing one, selects
            // the portrait image. The draw_defence image ignores orientation, and an unknown or
            // missing image key falls through to the last branch.
            if ("splash_img_china".equals(splashImg)) {
                if ("2".equals(mOrientation)) {
                    ivTalnenix.setImageResource(R.mipmap.talnenix_splash_cn_land);
                } else {
                    ivTalnenix.setImageResource(R.mipmap.talnenix_splash_cn_port);
                }
            } else if ("splash_img_gohome".equals(splashImg)) {
                if ("2".equals(mOrientation)) {
                    ivTalnenix.setImageResource(R.mipmap.gohome_splash_land);
                } else {
                    ivTalnenix.setImageResource(R.mipmap.gohome_splash_port);
                }
            } else if ("splash_img_draw_defence".equals(splashImg)) {
                ivTalnenix.setImageResource(R.mipmap.draw_splash_port);
            } else {
                if ("2".equals(mOrientation)) {
                    ivTalnenix.setImageResource(R.mipmap.talnenix_splash_inter_land);
                } else {
                    ivTalnenix.setImageResource(R.mipmap.talnenix_splash_inter_port);
                }
            }
            ivTalnenix.setVisibility(View.VISIBLE);
            flSplashView.setVisibility(View.VISIBLE);

            // The SDK-ready flag decides whether to request the ad now or to wait for WHAT_DELAY3.
            if (SettingController.getInstance().mSDKHasInit) {
                LogUtils.e(TAG, "SplashActivity sdk初始化成功");
                showSplasAD();
            } else {
                mHandler.sendEmptyMessageDelayed(WHAT_DELAY3, HANDLER_POST_DELAY_TIME3);
                LogUtils.e(TAG, "SplashActivity sdk尚未初始化 等待1秒");
            }

        } catch (Throwable t) {
            t.printStackTrace();
            Log.e(TAG, "SplashActivity oncreate error goToMainActivity");
            // Any failure while building the screen skips the ad entirely and launches the main
            // activity.
            goToMainActivity();
        }
    }

    /**
     * Title: showSplasAD
     * Description: 展示切屏广告流程代码
     */
    private void showSplasAD() {
        try {
            Log.e(TAG, "SplashActivity showSplasAD start");
            // The report object is created here, so the null checks in the callbacks below always
            // pass.
            final AdActionReport adActionReport = new AdActionReport(getApplicationContext());
            final String talnenixUnitName = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.UNIT_SPLASH_SETTING_NAME);
            // unitID is the third-party placement resolved from the config unit name. Only the
            // ATNativeSplash request uses it.
            String unitID = SettingController.getInstance().getThridPartUnitID(getApplicationContext(), "splash", talnenixUnitName);
            // Receives the load, load-failure and show events forwarded from the splash callbacks
            // below.
            final MyAdListenerImpl myAdListener = new MyAdListenerImpl(getApplicationContext(), talnenixUnitName, "splash", null);

            Log.e(TAG, "SplashActivity talnenixUnitId:" + talnenixUnitName + "  unitID:" + unitID);

            ShowADController controller = new ShowADController();
            // The strategy controller decides whether the ad may show. It calls back onShowFail or
            // onShowSuccess.
            controller.showAdByStrategy(getApplicationContext(), "splash", talnenixUnitName, new ShowAdListenerImpl() {
                @Override
                public void onShowFail(String errReason) {
                    LogUtils.e(TAG, "AdManager showSplash onShowFail 策略设置不展示 showFail reason:" + errReason);
                    if (adActionReport != null) {
                        // On a strategy refusal, readiness is reported with
                        // REPORT_ISREADY_ADORDER_RESULT, not "true".
                        adActionReport.isReadyAds("splash", talnenixUnitName, ReportConstans.REPORT_ISREADY_ADORDER_RESULT);
                    }
                    goToMainActivity();
                }

                @Override
                public void onShowSuccess(String talnenixShowAdReason) {
                    try {

                        //进入这里说明满足设置 那么展示设置的切屏广告
                        LogUtils.e(TAG, "AdManager showSplash onShowSuccess talnenixShowAdReason:" + talnenixShowAdReason);
                        if (adActionReport != null) {
                            adActionReport.isReadyAds("splash", talnenixUnitName, "true");
                        }

                        //广告所需的宽高，开屏广告宽高决定广告尺寸，建议不超过开屏容器尺寸
                        Map<String, Object> localMap = new HashMap<>();
                        // Width is the screen width minus 20 dp. On a screen 1080 px wide where 20
                        // dp is 60 px, that gives 1020. Height is a fixed 200 dp in either
                        // orientation.
                        localMap.put(NATIVE_AD_IMAGE_WIDTH, getResources().getDisplayMetrics().widthPixels - DIPUtils.dip2px(SplashActivity.this, 20));
                        localMap.put(NATIVE_AD_IMAGE_HEIGHT, DIPUtils.dip2px(SplashActivity.this, 200));


                        // The ATNativeSplash is not stored in a field. It draws into flSplashView,
                        // and everything after this point reaches the activity through the
                        // listener.
                        new ATNativeSplash(SplashActivity.this, flSplashView, null, unitID, localMap, MAX_REQUEST_TIME, TICK_TIME, new ATNativeSplashListener() {

                            @Override
                            public void onAdLoaded() {
                                try {
                                    Log.e(TAG, "SplashActivity Develop callback onAdLoaded");
                                    mAdLoadFailed = false;
                                    // The branded image is hidden only after an ad has loaded.
                                    // Until then it stays visible over the empty container.
                                    ivTalnenix.setVisibility(View.GONE);
                                    myAdListener.onAdLoaded();

                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            }

                            @Override
                            public void onNoAdError(String msg) {
                                // Only records the failure. Leaving the screen is left to the
                                // pending WHAT_DELAY1 and WHAT_DELAY2 checks.
                                mAdLoadFailed = true;
                                myAdListener.onAdFailedToLoad(msg);
                                Log.e(TAG, "SplashActivity Develop callback onNoAdError :" + msg + " mAdLoadFailed:" + mAdLoadFailed);

                            }

                            @Override
                            public void onAdShow(ATAdInfo atAdInfo) {

                                Log.e(TAG, "SplashActivity Develop callback onAdShow");
                                myAdListener.onShowSuccess();
                            }

                            @Override
                            public void onAdClick(ATAdInfo atAdInfo) {
                                Log.e(TAG, "SplashActivity Develop callback onAdClick");
                                // Only records the click. Whether to leave is decided later in
                                // onAdTimeOver or onResume.
                                mHasClickAd = true;
                            }

                            @Override
                            public void onAdSkip() {
                                //进入这里表示用户点击skip按钮
                                //直接关闭 打开游戏
                                Log.e(TAG, "SplashActivity Develop callback onAdSkip");
                                // A skip leaves at once, whether or not the ad was clicked.
                                goToMainActivity();
                            }

                            @Override
                            public void onAdTimeOver() {
                                //广告页面结束
                                try {
                                    Log.e(TAG, "SplashActivity onAdTimeOver mHasClickAd:" + mHasClickAd + "  mTriggerOnPause:" + mTriggerOnPause);

                                    // Set before the branch, so onResume can still navigate when
                                    // the user returns from an ad page opened by a click.
                                    mAdTimeOver = true;
                                    if (mHasClickAd) {
                                        // onPause fires when the click opens a full ad page over
                                        // this activity. If nothing covers the splash now (the
                                        // click did not pause us, or the user already came back),
                                        // we leave now. Otherwise onResume finishes the job once
                                        // the user returns, because mAdTimeOver is already true.
                                        if (!mTriggerOnPause) {
                                            //这里说明 广告被点击，但是没有触发onPause 即为下载类广告，那么没有广告页面
                                            Log.e(TAG, "SplashActivity onAdTimeOver 广告被点击 但是没有触发onPause 为下载类广告,没有广告页面 直接goToMainActivity");

                                            //没有广告页面 直接跳转主界面
                                            goToMainActivity();
                                        } else {
                                            //这里说明 广告被点击，并且触发onPause 即为非下载类广告，那么有广告页面
                                            Log.e(TAG, "SplashActivity onAdTimeOver 广告被点击并且触发onPause 为非下载类广告,有广告页面 不执行goToMainActivity 在onresume处理");

                                        }
                                    } else {
                                        //这里说明 没有广告被点击
                                        //直接关闭 然后打开主页面
                                        Log.e(TAG, "SplashActivity onAdTimeOver 没有点击广告 直接打开 goToMainActivity");
                                        goToMainActivity();
                                    }
                                } catch (Throwable t) {
                                    t.printStackTrace();
                                }
                            }

                            @Override
                            public void onAdTick(long millisUntilFinished) {

                                Log.e(TAG, "SplashActivity Develop callback onAdTick:" + millisUntilFinished);
                            }
                        });
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            });


            // Both checks are posted whatever the strategy decided, and even while an ad is
            // showing. They only navigate when mAdLoadFailed is true at the moment they run.
            mHandler.sendEmptyMessageDelayed(WHAT_DELAY1, HANDLER_POST_DELAY_TIME);
            mHandler.sendEmptyMessageDelayed(WHAT_DELAY2, HANDLER_POST_DELAY_TIME2);


            Log.e(TAG, "SplashActivity showSplasAD end");

        } catch (Throwable t) {
            // If something throws before the two posts above, no fallback check is scheduled.
            t.printStackTrace();
        }


    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            //判断是否横屏 然后更换Activity方向
            mOrientation = TalnenixPropertiesUtils.getInstance().getBasicConfigValue("splash_orientation_key");
            Log.e(TAG, "SplashActivity onResume orientation:" + mOrientation);
            if ("2".equals(mOrientation)) {
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }

            Log.e(TAG, "SplashActivity onResume mHasClickAd:" + mHasClickAd + "  mAdTimeOver:" + mAdTimeOver);
            // Example: the user clicks and an ad page covers the splash, so onPause sets
            // mTriggerOnPause. The countdown ends and onAdTimeOver waits. The user comes back, and
            // this check sees both flags set and navigates.
            if (mHasClickAd && mAdTimeOver) {
                //广告被点击且倒计时已结束，从广告页面返回后跳转主界面
                Log.e(TAG, "SplashActivity onResume goToMainActivity");
                goToMainActivity();
            }
            // The splash is no longer covered, so a countdown that ends from now on leaves at once.
            mTriggerOnPause = false;
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG, "SplashActivity 执行onPause ");
        // This is set on any pause, not only pauses caused by an ad click, and cleared on resume.
        // onAdTimeOver reads it together with mHasClickAd to decide whether an ad page is covering
        // the splash.
        mTriggerOnPause = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁时移除加载失败检查消息及等待sdk初始化的消息
        mHandler.removeMessages(WHAT_DELAY1);
        mHandler.removeMessages(WHAT_DELAY2);
        mHandler.removeMessages(WHAT_DELAY3);

    }


    private void goToMainActivity() {

        try {
            // The flag is set before the class lookup, so if the lookup or the start fails, every
            // later call still returns here and the screen stays put.
            if (mHasGoMain) {
                Log.e(TAG, "SplashActivity goToMainActivity 已经打开了主界面 return");
                return;
            } else {
                mHasGoMain = true;
            }
            String mainClassName = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.BASE_GAME_MAIN_ACTIVITY_CLASS_NAME);
            // The class name comes from config. A missing or unknown name throws, and the catch
            // below handles it.
            Class mainClass = Class.forName(mainClassName);
            Intent intent = new Intent(this, mainClass);
            startActivity(intent);
            // Finishing removes the splash from the back stack, so Back from the main activity
            // does not return here.
            this.finish();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


}
