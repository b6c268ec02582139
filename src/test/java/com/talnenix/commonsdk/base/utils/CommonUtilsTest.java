/*
 * Checks the package and app-name lookups against Robolectric's package manager, and the URL
 * classifiers for store and download links; each case is a plain call with no shared state.
 */
package com.talnenix.commonsdk.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void checksInstalledPackagesAndNamesTheApp() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        // Registers the package with the shadow package manager so the install check can find it.
        shadowOf(context.getPackageManager()).installPackage(info);

        assertTrue(CommonUtils.checkAppInstall(context, "com.example.game"));
        // Only the exact package name counts: a prefix or an empty name is reported as not
        // installed.
        assertFalse(CommonUtils.checkAppInstall(context, "com.example"));
        assertFalse(CommonUtils.checkAppInstall(context, ""));
        assertEquals("com.tencent.tmgp.zyqwhghcr", CommonUtils.getPackageName(context));
        assertEquals("Back end", CommonUtils.getAppName(context));
    }

    @Test
    public void classifiesStoreAndDownloadUrls() {
        assertTrue(AppStoreUtils.isAppStoreUrl("market://details?id=a.b"));
        assertTrue(AppStoreUtils.isAppStoreUrl("https://play.google.com/store/apps/details?id=a.b"));
        // A host with www in front of play.google.com is not treated as a store URL, and neither
        // is a string without a scheme.
        assertFalse(AppStoreUtils.isAppStoreUrl("https://www.play.google.com/x"));
        assertFalse(AppStoreUtils.isAppStoreUrl("no-scheme"));
        assertTrue(AppStoreUtils.isDownLoadUrl("https://cdn.example/game.apk"));
        // Null input gives false rather than an exception.
        assertFalse(AppStoreUtils.isDownLoadUrl(null));
    }
}
