/*
 * Connects the app's lifecycle to the YSDK login, pay, crash-report and anti-addiction callbacks
 * and to GameApi, and sets the ad ids used by the inherited ad implementation. onAppCreate runs
 * first from the Application and registers one instance with GameApi. onActivityCreate then stores
 * the main activity in static state, installs the listeners and opens the login dialog. The static
 * fields mActivity, dialog and mAntiAddictExecuteState are shared by the static helpers and the
 * listener callbacks, so onActivityCreate must run before any login or anti-addiction callback
 * uses them. Anti-addiction registration and its start and end reports only happen when
 * GameApi.getAdsCtr() is 1 or less.
 */
package tencent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;

import com.qq.e.comm.managers.GDTADManager;
import com.tencent.tmgp.zyqwhghcr.AdCtrSwitch;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import gamelib.GameApi;
import gamelib.GameConfig;
import gamelib.api.Channel;
import gamelib.api.ISdkApi;
import gamelib.api.ISplashHook;
import gamelib.util.LayoutUtil;

import tencent.income.Constants;
import tencent.income.YlhAdImp;
import tencent.msg.LoginDialog;

public class TencentApi extends YlhAdImp implements ISplashHook, ISdkApi, UserListener, BuglyListener, PayListener, ShareCallBack, AntiAddictListener {

    static {
        // Runs once when the class loads, which happens before the static onAppCreate body, so
        // Constants.ad_app_id is already set when the ad manager is initialised there.
        Constants.ad_app_id = "YOUR_AD_APP_ID";
        Constants.ad_banner_pos_id = "YOUR_BANNER_POS_ID";
        Constants.ad_video_pos_id = "YOUR_VIDEO_POS_ID";
        Constants.ad_splash_pos_id = "YOUR_SPLASH_POS_ID";
        Constants.ad_inter_pos_id = "YOUR_INTER_POS_ID";
        Constants.next_activity = TencentMainActivity.class;
    }

    private static int try_login_count = 0;//尝试登录次数

    /**
     * Called from TencentApplication.onCreate. GameConfig fields are set before initLib so the
     * library sees them. initLib receives a fresh TencentApi as its SDK and splash hook and
     * SplashActivity as the splash screen. The ad manager is initialised last, with the app id
     * from the static block.
     */
    public static void onAppCreate(Application app) {
        GameConfig.switch_key = "";
        GameConfig.us_name = GameApi.getAppName(app);
        GameApi.initLib(app, new TencentApi(), Channel.Tencent, SplashActivity.class);
        GDTADManager.getInstance().initWith(app, Constants.ad_app_id);
    }

    /******************************************************************************
     * Lifecycle hookup
     ******************************************************************************/

    static Handler mHandler;
    /**
     * mHandler calls tencentLogin only for messages whose what equals this code; every other
     * message is ignored.
     */
    private final static int Post_Code_Login = 281;
    static LoginDialog dialog;
    private static Activity mActivity;

    /**
     * Called from TencentMainActivity.onCreate. A new TencentApi is created here to receive user
     * and crash callbacks, separate from the instance given to GameApi in onAppCreate. The login
     * dialog is shown at once, before any login record is checked.
     */
    public static void onActivityCreate(Activity mActivity) {
        TencentApi.mActivity = mActivity;
        // A login panel made for an earlier activity is not reused on this one.
        dialog = null;

        TencentApi api = new TencentApi();
        GameApi.onActivityCreate(mActivity);
        YSDKApi.setUserListener(api);
        YSDKApi.setBuglyListener(api);

        // The no-argument Handler binds to the looper of the thread running onCreate, so posted
        // login messages run on the main thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == Post_Code_Login) {
                    tencentLogin();
                }
            }
        };
        tencentLogin();
        // Uses the same getAdsCtr() test that gates setAntiAddictGameStart and
        // setAntiAddictGameEnd, so listener registration, start and end stay consistent.
        if (GameApi.getAdsCtr() <= 1) {
            YSDKApi.setAntiAddictListener(api);
        }
    }

    /**
     * Reports the end of the play session only under the condition that registered the
     * anti-addiction listener; nothing else is released here.
     */
    public static void onDestroy(Activity mActivity) {
        if (GameApi.getAdsCtr() <= 1) {
            YSDKApi.setAntiAddictGameEnd();
        }
    }

    /**
     * Forwards every activity result to YSDK unchanged.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    public static void onPause(Activity activityUnityPlayer) {
    }

    public static void onRestart(Activity activityUnityPlayer) {
    }

    public static void onResume(Activity activityUnityPlayer) {

    }

    public static void onStop(Activity activityUnityPlayer) {
    }


    @Override
    public void realInit() {

    }

    @Override
    public int sdkApiInitSwitch() {
        return AdCtrSwitch.initSwitch();
    }

    @Override
    public int sdkApiGetCode() {
        return AdCtrSwitch.getCode();
    }

    /**
     * No purchase is ever required on this channel, and the pay and order-drop hooks below do
     * nothing.
     */
    @Override
    public boolean sdkApiNeedBuy() {
        return false;
    }

    @Override
    public boolean sdkApiOnGameExit() {
        return false;
    }

    @Override
    public void sdkApiDoPay(String order, String payInfoStr) {
    }

    @Override
    public void sdkApiHandleOrderDrop() {
    }

    private static void tencentLogin() {
        // The dialog is created once per activity, against the activity stored at creation, and
        // reused on every later call. mActivity must be set before this runs.
        if (dialog == null) dialog = new LoginDialog(mActivity);
        dialog.show();
    }

    /**
     * 登录
     */

    public static void login(ePlatform ePlatform) {
        if (ePlatform != getPlatform()) {
            YSDKApi.login(ePlatform);
        }
    }

    /**
     * 获取当前登录信息
     *
     * @return 当前登录的平台，未登录时为 None
     */
    public static ePlatform getPlatform() {
        // getLoginRecord fills ret in place. A flag of 0 is treated as logged in and its platform
        // code is mapped to the enum; any other flag yields None.
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        if (ret.flag == 0) {
            return ePlatform.getEnum(ret.platform);
        } else {
            return ePlatform.None;
        }
    }

    @Override
    public void splashHookOnCreate(Activity mActivity) {
        // A failure to load the native YSDK library is only printed, so the splash hook carries
        // on.
        try {
            System.loadLibrary("YSDK");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Only the first splash activity is kept while it runs; any later instance finishes itself
        // at once, so a second launch never runs the splash flow twice. Once the kept one has
        // finished, a new launch takes its place.
        if (splashActivity != null && !splashActivity.equals(mActivity) && !splashActivity.isFinishing()) {
            mActivity.finish();
            return;
        }
        splashActivity = mActivity;
    }

    @Override
    public void splashHookOnNewIntent(Intent intent) {

    }


    /**
     * The splash activity kept by splashHookOnCreate. It is never cleared here, so a finished one
     * stays referenced until a later launch replaces it.
     */
    private static Activity splashActivity;


    @Override
    public void OnLoginNotify(UserLoginRet ret) {
        // Flag 3103 returns without any action. Any other non-zero flag shows a retry toast when
        // getAdsCtr() is at most 1, and otherwise just dismisses the login dialog. Flag 0
        // dismisses the dialog, shows the open id and starts the anti-addiction session under the
        // same condition. dismiss assumes tencentLogin has already created dialog.
        Log.e("Tencent_UserListener", "OnLoginNotify msg = " + ret.msg + " openid = " + ret.open_id + " flag = " + ret.flag);
        if (ret.flag == 3103) {
            return;
        }
        if (ret.flag != 0) {
            if (GameApi.getAdsCtr() <= 1)
                GameApi.showToast("登录失败,请重新登录");
            else
                dialog.dismiss();
        } else {
            dialog.dismiss();
            GameApi.showToast("登录成功 " + ret.open_id);
            if (GameApi.getAdsCtr() <= 1) {
                YSDKApi.setAntiAddictGameStart();
            }
        }
    }

    @Override
    public void OnWakeupNotify(WakeupRet ret) {
        Log.e("Tencent_UserListener", "OnWakeupNotify " + ret.msg);
        // A wakeup with flag 3302, or any wakeup while getAdsCtr() is 0, is ignored; every other
        // wakeup shows the login dialog again.
        if (3302 == ret.flag || GameApi.getAdsCtr() == 0) {
            return;
        }
        tencentLogin();
    }

    @Override
    public void OnRelationNotify(UserRelationRet ret) {
        Log.e("Tencent_UserListener", "OnRelationNotify " + ret.msg);
    }

    @Override
    public void OnPayNotify(PayRet ret) {
        // When ret.ret is 0, payState picks the toast; any payState other than 0, -1, 1 or 2 shows
        // nothing. A non-zero ret.ret always shows the error toast.
        if (ret.ret == 0) {
            switch (ret.payState) {
                case 0://--支付成功
                    GameApi.showToast("用户支付成功，支付金额" + ret.realSaveNum + ";使用渠道：" + ret.payChannel + ";发货状态："
                            + ret.provideState + ";业务类型：" + ret.extendInfo + ";建议查询余额：" + ret.toString());
                    break;
                case -1://--支付结果未知，建议查询余额
                    GameApi.showToast("用户支付结果未知，建议查询余额：" + ret.toString());
                    break;
                case 1://--支付取消
                    GameApi.showToast("用户取消支付：" + ret.toString());
                    break;
                case 2://--支付异常
                    GameApi.showToast("支付异常" + ret.toString());
                    break;
            }
        } else {
            GameApi.showToast("支付异常" + ret.toString());
        }
    }

    /**
     * Crash reports carry no extra data: this returns an empty byte array, and the message
     * callback below returns null.
     */
    @Override
    public byte[] OnCrashExtDataNotify() {
        return new byte[0];
    }

    @Override
    public String OnCrashExtMessageNotify() {
        return null;
    }


    /**
     * Lets only one anti-addiction alert or popup show at a time. In this class it is cleared only
     * by the close handlers in executeInstruction.
     */
    public static boolean mAntiAddictExecuteState = false;


    @Override
    public void onTimeLimitNotify(AntiAddictRet ret) {
        Log.e("AntiAddictListener", "onTimeLimitNotify ");
        // Every rule-family case falls through with no action, so each notice with ret.ret 0
        // reaches executeInstruction whatever its family.
        if (ret.ret == 0) {
            switch (ret.ruleFamily) {
                case "xg_work_tip":
                    break;
                case "xg_holiday_tip":
                    break;
                case "xg_work_noplay":
                    break;
                case "xg_holiday_noplay":
                    break;
                case "xg_alltime_noplaytime":
                    break;
            }
            executeInstruction(ret);
        }
    }

    @Override
    public void onLoginLimitNotify(AntiAddictRet ret) {
        Log.e("AntiAddictListener", "onLoginLimitNotify ");
        // Handled the same way as onTimeLimitNotify, for limits raised at login.
        if (ret.ret == 0) {
            switch (ret.ruleFamily) {
                case "xg_work_tip":
                    break;
                case "xg_holiday_tip":
                    break;
                case "xg_work_noplay":
                    break;
                case "xg_holiday_noplay":
                    break;
                case "xg_alltime_noplaytime":
                    break;
            }
            executeInstruction(ret);
        }
    }

    @Override
    public void onSuccess(ShareRet ret) {

    }

    @Override
    public void onCancel(ShareRet ret) {

    }

    @Override
    public void onError(ShareRet ret) {

    }

    /**
     * 用户注销
     */
    public static void userLogout() {
        // Ends the anti-addiction session under the usual getAdsCtr() condition, logs out,
        // finishes the stored activity and then ends the process with System.exit, so no code
        // after a call to this method runs.
        if (GameApi.getAdsCtr() <= 1) {
            YSDKApi.setAntiAddictGameEnd();
        }
        YSDKApi.logout();
        mActivity.finish();
        System.exit(0);
    }


    /**
     * 根据返回结果 执行相应指令  也可自行处理。
     */
    public static void executeInstruction(AntiAddictRet ret) {
        // modal is captured in a final local so the click handlers can read it; a value of 1 makes
        // closing the notice log the user out.
        final int modal = ret.modal;
        // Only the tips, logout and open-URL types are handled; any other type is ignored and
        // nothing is reported.
        switch (ret.type) {
            case AntiAddictRet.TYPE_TIPS:
            case AntiAddictRet.TYPE_LOGOUT:
                // The alert cannot be cancelled and has a single button, so the busy flag is reset
                // only when the user presses it. The execute report is sent as soon as the alert
                // is shown, stamped with the current time.
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
                    dialog.setTitle(ret.title);
                    dialog.setMessage(ret.content);
                    dialog.setPositiveButton("知道了",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    if (modal == 1) {
                                        // userLogout exits the process, so when modal is 1 the
                                        // state reset after it is never reached.
                                        userLogout();
                                    }
                                    changeExecuteState(false);
                                }
                            }
                    );

                    dialog.setCancelable(false);
                    dialog.show();
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
            case AntiAddictRet.TYPE_OPEN_URL:// 强弹
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                    Activity activity = mActivity;
                    // The layout and view ids are looked up by name at run time through
                    // LayoutUtil. JavaScript is enabled, and a plain WebViewClient keeps link
                    // navigation inside this WebView.
                    View popupView = View.inflate(activity, LayoutUtil.getLayoutResourceId(activity, "pop_window_web_layout"), null);
                    final WebView webView = (WebView) popupView.findViewById(LayoutUtil.getIdResourceId(mActivity, "pop_window_webview"));
                    Button closrBtn = (Button) popupView.findViewById(LayoutUtil.getIdResourceId(mActivity, "pop_window_close"));
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.setWebViewClient(new WebViewClient());
                    webView.loadUrl(ret.url);
                    // The popup is a fixed 1000 by 1000 pixels, whatever the screen size.
                    int width = 1000;
                    int height = 1000;
                    final PopupWindow popupWindow = new PopupWindow(popupView, width, height);
                    popupWindow.setTouchable(true);
                    popupWindow.setOutsideTouchable(false);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());

                    closrBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (modal == 1) {
                                // With modal 1, userLogout exits the process before the popup is
                                // dismissed or the flag is reset.
                                userLogout();
                            }
                            popupWindow.dismiss();
                            changeExecuteState(false);
                        }
                    });

                    popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                    // As in the alert branch, the report is sent when the popup appears, not when
                    // it is closed.
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
        }
    }


    /**
     * 更新状态
     */
    private static void changeExecuteState(boolean state) {
        mAntiAddictExecuteState = state;
    }


}
