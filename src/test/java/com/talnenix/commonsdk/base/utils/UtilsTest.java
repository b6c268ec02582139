/*
 * Covers smaller helpers: install segments from the installed packages, the attribution channel
 * read from preferences, installing an APK through a FileProvider intent, vibration lengths,
 * toasts, and small conversions. Packages are registered through Robolectric's package manager,
 * and started intents and vibrations are read from shadows, so each assertion checks what a helper
 * handed to the platform.
 */
package com.talnenix.commonsdk.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Vibrator;

import com.talnenix.commonsdk.R;
import com.talnenix.commonsdk.base.setting.SettingEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Registers a package so installed-package lookups see it.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void sortsInstallsIntoSegments() {
        install("com.tencent.mm.beta");
        install("com.android.chrome");

        // without a server table the built-in one applies; package keys match as substrings
        assertEquals(Arrays.asList("cohort_install_tencent", "cohort_install_google"),
                SegmentCategoryUtils.getInstallCategory(context, null));

        // A table passed in replaces the built-in one: only the browser target matches, through
        // the chrome key, and the built-in targets are not reported although their packages are
        // still installed.
        SettingEntity.InstallSchemeBean bean = new SettingEntity.InstallSchemeBean();
        bean.setScheme_target("cohort_install_browser");
        bean.setScheme_keys(Arrays.asList("org.mozilla", "com.android.chrome"));
        assertEquals(Collections.singletonList("cohort_install_browser"),
                SegmentCategoryUtils.getInstallCategory(context, Collections.singletonList(bean)));

        // With no stored callback JSON the channel is empty.
        assertEquals("", SegmentCategoryUtils.getAdjustChannelCategory(context));
        SpUtils.setParam(context, "adjust_callback_json", "{\"network\":\"Organic\"}");
        assertEquals("Organic", SegmentCategoryUtils.getAdjustChannelCategory(context));
        // Unparseable JSON gives an empty channel rather than an exception.
        SpUtils.setParam(context, "adjust_callback_json", "not json");
        assertEquals("", SegmentCategoryUtils.getAdjustChannelCategory(context));
    }

    @Test
    public void installsAnApkThroughTheFileProvider() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File apk = new File(activity.getCacheDir(), "game.apk");
        // The file must exist before installApp is called.
        assertTrue(apk.createNewFile());

        // The third argument becomes the provider authority suffix after the package name, as the
        // content URI below shows, and the cache directory maps to the cache path segment.
        CommonUtils.installApp(activity, apk.getPath(), "fileprovider");

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("content://com.tencent.tmgp.zyqwhghcr.fileprovider/cache/game.apk", intent.getDataString());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // The read grant lets the receiving activity open the content URI.
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void vibratesAndToasts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The shadow vibrator reports only the latest duration, so each assertion must directly
        // follow its own call.
        VibrateUtils.mediumVibrate(activity);
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        VibrateUtils.doLongVibrate(activity);
        assertEquals(350, shadowOf(vibrator).getMilliseconds());
        VibrateUtils.heavyVibrate(activity);
        assertEquals(130, shadowOf(vibrator).getMilliseconds());
        VibrateUtils.lightVibrate(activity);
        assertEquals(150, shadowOf(vibrator).getMilliseconds());

        ToastUtils.toastLong(activity, ToastUtils.DOWNLOAD_START_TOAST);
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smallHelpers() {
        float density = context.getResources().getDisplayMetrics().density;
        // Expected to round to the nearest pixel: at density 1.5, 15 dp gives (int)(22.5 + 0.5) =
        // 23.
        assertEquals((int) (15 * density + 0.5f), DIPUtils.dip2px(context, 15));
        assertEquals(R.raw.talnenix_games_config, ResourceUtils.getRes(context, "talnenix_games_config", "raw"));
        // A missing resource gives 0, while a null context gives -1.
        assertEquals(0, ResourceUtils.getRes(context, "missing", "raw"));
        assertEquals(-1, ResourceUtils.getRes(null, "talnenix_games_config", "raw"));
        // A blank string counts as empty.
        assertTrue(StringUtils.isEmpty(" "));
        assertEquals(12L, StringUtils.strParseLong("12"));
        // A string with any non-digit parses to 0 rather than throwing.
        assertEquals(0L, StringUtils.strParseLong("12s"));
    }
}
