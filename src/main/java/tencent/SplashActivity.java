/*
 * Launcher activity. The channel's splash hook runs first. The player must then agree to the
 * privacy policy before the splash ad is fetched into a full-screen container. Both the ad's
 * dismissal and a failure to get an ad lead to goNext, which opens Constants.next_activity and
 * finishes the splash.
 */
package tencent;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import gamelib.GameApi;
import gamelib.protocal.ProtocalApi;
import gamelib.protocal.SharedInfoService;

import tencent.income.Constants;

/**
 * The launcher: runs the channel's splash hooks, asks for consent to the privacy policy until it is
 * given, shows the splash ad and then opens Constants.next_activity.
 */
public class SplashActivity extends Activity implements SplashADListener {
    private static final String Tag = "tencent_splash";
    private FrameLayout container;
    private boolean wentNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hook may finish the activity, so setup stops here when it did.
        GameApi.splashHook.splashHookOnCreate(this);
        if (isFinishing()) {
            return;
        }
        container = new FrameLayout(this);
        setContentView(container);
        // An agreement recorded at an earlier launch skips the dialog.
        if (ProtocalApi.getIsAgreeProtocol(this)) {
            showSplashAd();
        } else {
            ProtocalApi.showProtocalDialog2(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The agreement is saved before the ad is shown, so a later launch goes
                    // straight to the ad.
                    SharedInfoService.getInstance(SplashActivity.this).setIsAgreeProtocol(true);
                    showSplashAd();
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents delivered to this running activity are passed on to the channel hook.
        GameApi.splashHook.splashHookOnNewIntent(intent);
    }

    private void showSplashAd() {
        new SplashAD(this, Constants.ad_splash_pos_id, this).fetchAndShowIn(container);
    }

    private void goNext() {
        // Both onADDismissed and onNoAD call this, and the flag lets only the first call start the
        // next activity.
        if (wentNext) {
            return;
        }
        wentNext = true;
        startActivity(new Intent(this, Constants.next_activity));
        finish();
    }

    @Override
    public void onADPresent() {
        Log.e(Tag, "onADPresent");
    }

    @Override
    public void onADClicked() {
        Log.e(Tag, "onADClicked");
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        Log.e(Tag, "onADTick " + millisUntilFinished);
    }

    @Override
    public void onADDismissed() {
        Log.e(Tag, "onADDismissed");
        goNext();
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.e(Tag, "onNoAD " + adError.getErrorMsg());
        goNext();
    }
}
