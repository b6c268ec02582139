/*
 * Static helpers for looking up resources by name, converting dp to pixels, reading screen
 * metrics, and showing two consent dialogs. showProtocalDialog is a plain AlertDialog with a
 * policy button and an accept button. showProtocalDialog2 inflates a custom layout with links to
 * the privacy and user agreement pages. Its OK button calls the listener after a delay, and its
 * cancel button ends the process. getIsAgreeProtocol asks SharedInfoService only when
 * GameConfig.need_protocal is set.
 */
package gamelib.protocal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import gamelib.GameApi;
import gamelib.GameConfig;
import gamelib.api.Channel;
import gamelib.util.LayoutUtil;

public class ProtocalApi {

    private static final String Tag="ProtocalApi";
    /**
     * getIdentifier returns 0 when no resource has that name and type, and the same holds for the
     * two lookups below.
     */
    public static  int getIdResourceId(Context context,String name){
        Resources res = context.getResources();
        return res.getIdentifier(name,"id",context.getPackageName());
    }

    public static int getLayoutResourceId(Context context,String name){
        Resources res = context.getResources();
        return res.getIdentifier(name,"layout",context.getPackageName());
    }
    public static int getStyleResourceId(Context context,String name) {
        Resources res = context.getResources();
        return res.getIdentifier(name, "style", context.getPackageName());
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel; for example, 10 dp at density
        // 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = getDisplayMetrics(context);
        return dm.widthPixels;
    }
    /**
     * With a null context or no window manager, the metrics stay at their default zeros, so
     * getScreenWidth returns 0.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        if (context != null) {
            WindowManager windowManager  = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getMetrics(dm);
            }
        }
        return dm;
    }
    public static void showProtocalDialog(final Activity context, final DialogInterface.OnClickListener okListener) {
        Log.e(Tag,"showProtocalDialog ");
        // The formatted text is stored back into msg. After the first call, msg has no %s left, so
        // later calls show the first app name unchanged.
        new AlertDialog.Builder(context).setMessage(msg = String.format(msg,GameApi.getAppName(context)))
                .setPositiveButton("隐私政策", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // AlertDialog buttons close the dialog when clicked, so it is shown again
                        // before the policy page opens. The consent prompt is still there when the
                        // user comes back.
                        showProtocalDialog(context,okListener);
                        Intent intent = new Intent(context,ProtocalActivity.class);
                        context.startActivity(intent);
                    }
                })
                .setCancelable(false)
                .setNegativeButton("确定", okListener).show();
    }
    /**
     * Holds the dialog from the latest showProtocalDialog2 call; the OK and cancel handlers read
     * it when they are clicked.
     */
    static Dialog dialog;
    private static String msg = "《%s》是一款单机游戏。点击确定接受我们的条款和隐私保护政策。";
    private static String msg2 = "欢迎来到《%s》。我们非常重视您的个人信息保护,在您进入游戏之前,请阅读并同意我们的%s《隐私政策》说明,同意才可进入游戏哦。";
    private static String patch = "《用户协议》和";
    public static void showProtocalDialog2(final Activity context, final DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        View permission_view = LayoutInflater.from(context).inflate(LayoutUtil.getLayoutResourceId(context,"dynamic_permissions_layout"),LayoutUtil.getDecorView(context), false);

        boolean is_huawei = GameConfig.channel==Channel.Huawei;

        // On any channel other than Huawei, the static patch becomes empty, so msg2's second %s is
        // filled with nothing. The change lasts for the rest of the process.
        if (!is_huawei) {
            patch ="";
        }
        ((TextView) permission_view.findViewById(LayoutUtil.getIdResourceId(context, "tv_msg"))).setText(String.format(msg2,GameApi.getAppName(context),patch));
        permission_view.findViewById(LayoutUtil.getIdResourceId(context, "permissions_1")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extra is passed, so ProtocalActivity loads its default URL with text zoom.
                Intent intent = new Intent(context,ProtocalActivity.class);
                context.startActivity(intent);
            }
        });

        permission_view.findViewById(LayoutUtil.getIdResourceId(context, "permissions_2")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProtocalActivity.class);
                // This path does not start with "http", so ProtocalActivity reads it from the
                // assets through Data.getPrivacyText.
                intent.putExtra("xml_path", "user_agreement.html");
                context.startActivity(intent);
            }
        });

        permission_view.findViewById(LayoutUtil.getIdResourceId(context, "btn_ok")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // After 1000 ms on the main looper, okListener runs with a null dialog and 0, so
                // the listener must not rely on its dialog argument.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        okListener.onClick(null,0);
                    }
                },1000);
            }
        });
        permission_view.findViewById(LayoutUtil.getIdResourceId(context, "btn_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog and ends the whole process with System.exit.
                dialog.dismiss();
                System.exit(0);
                context.finish();
            }
        });

        // show() returns the dialog, which is stored in the static field before any button can be
        // tapped.
        dialog = builder.setView(permission_view).setCancelable(false).show();
    }
    public static boolean getIsAgreeProtocol(Context act){
        if (GameConfig.need_protocal) {
            return SharedInfoService.getInstance(act).getIsAgreeProtocol();
        }else{
            // With the protocol step turned off in GameConfig, consent counts as given.
            return true;
        }
    }
}
