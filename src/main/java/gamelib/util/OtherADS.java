/*
 * Chooses the ad code and switch passed to GameApi.initAd. On app start, initOtherAdOnApp writes a
 * per-package properties file into a fixed external-storage folder when storage permission is
 * granted. On activity start, initOtherAdOnActivity uses that file's PRO_AD_CTR and PRO_AD_SWITCH
 * values when the file exists and gives a code above -1. Otherwise it asks the SDK for a code when
 * the channel switch is on, or falls back to code 0. proAdCtr and proAdSwitch are public static,
 * so they keep whatever the last successful read set.
 */
package gamelib.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import gamelib.GameApi;
import gamelib.GameConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class OtherADS {
    static boolean son = true;
    static int nub = 1;
    static Handler mHandler;
    private static final String PRO_AD_SWITCH = "PRO_AD_SWITCH";
    private static final String PRO_AD_CTR = "PRO_AD_CTR";

    private static final String UMENG_CHANNEL = "UMENG_CHANNEL";
    private static final String UMENG_KEY = "UMENG_KEY";
    private static final String AD_CTR_KEY = "AD_CTR_KEY";
    private static final String AD_CTR_CHANNEL = "AD_CTR_CHANNEL";
    public static int proAdCtr=-1;
    public static boolean proAdSwitch=true;
    static boolean isCcaved;
    public static void initOtherAdOnApp(Context context) {
        if (hasPermission(context)) {
            createPropertiesFile(context);
        }
    }

    public static void initAdCtrSwitch(Activity activity){
        Log.e("ads_ctr_ccav",GameConfig.channel.getKeycode()+" "+GameConfig.switch_key);
        if (GameConfig.is_switch_on()){
            GameApi.iSdkApi.sdkApiInitSwitch();
        }
    }

    public static void initOtherAdOnActivity(Activity activity) {
        // The file branch runs only if reading it yields proAdCtr > -1. A file just made by
        // createPropertiesFile has neither ad key, so it falls through to the else branch.
        if (hasPropertiesFile(activity) && (loadProperities(activity))) {
            GameApi.showToast("debug ing");
            GameApi.initAd(activity, proAdCtr, proAdSwitch);
            GameApi.showToast("Message: "+ proAdCtr+ " "+ proAdSwitch);
        }else {
            if (GameConfig.is_switch_on()){
                // With the switch on, the SDK supplies the ad code and the switch is forced true.
                GameApi.initAd(activity,GameApi.iSdkApi.sdkApiGetCode(),true);
                return;
            }
            GameApi.initAd(activity,0,true);
        }
    }

    /**
     * Computed once, when the class loads; the folder is never created here.
     */
    private static final String pro_file_path = Environment.getExternalStorageDirectory() + "/parker/app/";

    private static boolean hasPermission(Context context) {
        // Before Android M, storage permission is granted at install, so only newer versions check
        // at runtime.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean hasPropertiesFile(Context context) {
        boolean result = false;
        if (hasPermission(context)) {
            File f = new File(pro_file_path, context.getPackageName() + ".properties");
            if (f.exists() && f.isFile()) {
                result = true;
            }
        }
        return result;
    }

    private static void createPropertiesFile(Context context) {
        File dir = new File(pro_file_path);
        // Nothing is written unless the folder already exists, and an existing file is never
        // overwritten.
        if (dir.isDirectory()) {
            File f = new File(dir, context.getPackageName() + ".properties");
            if (!f.exists()) {
                BufferedOutputStream bos = null;
                try {
                    bos = new BufferedOutputStream(new FileOutputStream(f));
                    Properties properties = new Properties();
                    properties.setProperty(UMENG_CHANNEL, GameConfig.channel.name());
                    properties.setProperty(AD_CTR_KEY, GameConfig.switch_key);
                    properties.setProperty(AD_CTR_CHANNEL, GameConfig.channel.getKeycode());
                    // Stores the channel name, switch key and channel key code, with "init" as the
                    // header comment.
                    properties.store(bos, "init");
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (bos != null) {
                            bos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Set whenever the folder exists, even if the file was already there or writing
            // failed.
            GameConfig.is_device_phone=true;
        }
    }

    private static boolean loadProperities(Context context) {
        Properties properties = new Properties();
        File f = new File(pro_file_path, context.getPackageName() + ".properties");
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(f));
            properties.load(bis);
            // A missing key gives -1, and a non-integer value throws NumberFormatException, which
            // is not caught here.
            proAdCtr = Integer.parseInt(properties.getProperty(PRO_AD_CTR, "-1"));
            // Any value other than "true", ignoring case, reads as false.
            proAdSwitch = Boolean.parseBoolean(properties.getProperty(PRO_AD_SWITCH, "true"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // If reading failed, proAdCtr keeps its earlier value, initially -1, so the result is
        // false unless an earlier read succeeded.
        return proAdCtr > -1;
    }
}
