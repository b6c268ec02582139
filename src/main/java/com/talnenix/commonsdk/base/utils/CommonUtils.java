/*
 * Helpers for package queries, APK installation and leaving the app. installApp runs on the UI
 * thread through ThreadUtils and builds its content URI authority from getPackageName, while
 * AppStoreUtils relies on checkAppInstall. Query methods catch their failures and return false or
 * an empty string instead of throwing.
 */
package com.talnenix.commonsdk.base.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class CommonUtils {
    private static final String TAG = "CommonUtils";

    /**
     * The install intent is created and started inside a Runnable given to
     * ThreadUtils.runUIThread, so this method returns before the installer opens and errors are
     * only printed.
     */
    public static void installApp(final Activity activity, final String filePath,final String fileProviderName) {
        ThreadUtils.runUIThread(activity, new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i(TAG, "开始执行安装: " + filePath);
                    File apkFile = new File(filePath);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    //判断是否是AndroidN以及更高的版本
                    if (Build.VERSION.SDK_INT >= 24) {
                        Log.e(TAG, "版本大于 N ，开始使用 fileProvider 进行安装");
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        //参数1 上下文, 参数2 应用包名.fileprovider, 参数3 共享的文件
                        Uri contentUri = FileProvider.getUriForFile(activity, getPackageName(activity) + "." + fileProviderName, apkFile);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        Log.e(TAG, "正常进行安装");
                        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                    }
                    activity.startActivity(intent);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 检查软件是否安装
     */
    public static boolean checkAppInstall(Context context, String packageName) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed; the
        // empty catch turns that into false.
        boolean result = false;
        try {
            if (packageName == null || TextUtils.isEmpty(packageName)) {
                return false;
            }
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
            if (pi != null) {
                // 比较包名，防止出现包名前后一部分相同的情况。
                result = packageName.equals(pi.packageName);
            }
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * Returns "" if the package lookup fails, which callers such as getAppName then pass on as a
     * package name.
     */
    public static String getPackageName(Context context) {
        String packageName = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            packageName = pi.packageName;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return packageName;
    }

    /**
     * A null context or a failed lookup, including the "" name from getPackageName, gives an empty
     * label rather than an exception.
     */
    public static String getAppName(Context ctx) {
        String apkName;
        if (ctx == null) {
            apkName = "";
            return apkName;
        }
        try {
            PackageManager manager = ctx.getPackageManager();
            ApplicationInfo application = manager.getApplicationInfo(CommonUtils.getPackageName(ctx), 0);
            apkName = (String) manager.getApplicationLabel(application);
        } catch (Exception e) {
            apkName = "";
            e.printStackTrace();
        }
        return apkName;
    }

    /**
     * 回到桌面并结束进程
     */
    public static void exitApp(Context context) {
        try {
            // ECLAIR_MR1 is API 7; on later versions the home screen is shown and then
            // System.exit(0) ends the process, so no code after this call runs in the caller.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                System.exit(0);
            } else {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                am.restartPackage(context.getPackageName());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false both for a system-flag miss and for a package that cannot be found; lookup
     * failures are logged as warnings, not thrown.
     */
    public static boolean isSystemApp(Context context, String pkg_name) {
        try {
            PackageInfo pkg_info = null;
            try {
                pkg_info = context.getPackageManager().getPackageInfo(pkg_name, 0);
            } catch (Throwable e) {
                Log.w(TAG, e.getMessage(), e);
            }
            boolean isSystem = false;
            if (pkg_info != null) {
                // Bit test on the application flags; only the FLAG_SYSTEM bit is checked.
                if ((pkg_info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                    isSystem = true;
                }
            }
            return isSystem;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
}
