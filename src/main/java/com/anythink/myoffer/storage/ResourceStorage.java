/*
 * Finds the on-disk cache directory for offer resources, checks whether given URLs are cached
 * there, and keeps an in-memory ready flag for each URL. Cached files are named by
 * KeyUtils.encode(url) inside the directory from getCacheDirPath, and a file counts as present
 * when its ".0" variant exists. The directory falls back from app-specific external storage to
 * shared external storage to the internal files directory. Writability is probed by creating a
 * throwaway subdirectory. The status map is independent of the file check, so a URL can be on disk
 * yet not marked ready.
 */
package com.anythink.myoffer.storage;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.anythink.core.common.base.CoreConstants;
import com.anythink.core.common.base.CoreManager;
import com.anythink.core.common.utils.KeyUtils;
import com.anythink.myoffer.model.MyOfferOffer;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class ResourceStorage {
    private static final String CACHE_DIR_NAME = CoreConstants.DIR_PREFIX + "_myoffer_resouce";
    public static final int STATE_UNKNOWN = 0;
    public static final int STATE_READY = 1;

    /**
     * Holds only the states passed to setStatus. isReady treats a URL that was never set as
     * STATE_UNKNOWN and returns true only for an exact STATE_READY entry.
     */
    private static Map<String, Integer> statusMap = new HashMap();

    public static boolean isReady(String url) {
        return STATE_READY == (statusMap.get(url) != null ? statusMap.get(url) : 0);
    }

    public static void setStatus(String url, int state) {
        statusMap.put(url, state);
    }

    public static boolean isFileCached(String url) {
        String cacheDirPath = getCacheDirPath();
        String filePath = null;
        if (cacheDirPath != null) {
            filePath = cacheDirPath + File.separator + KeyUtils.encode(url);
        }
        // Returns false for an empty URL or when no cache directory can be resolved.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(filePath) && new File(filePath + ".0").exists()) {
            return true;
        }

        return false;
    }

    public static boolean isAllCached(MyOfferOffer myOfferOffer) {
        if (myOfferOffer == null) {
            return false;
        }
        List<String> urls = myOfferOffer.getResourceUrls();
        // An offer with no resource URLs counts as not cached, and the first missing file ends the
        // scan.
        int size = urls.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                if (!isFileCached(urls.get(i))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public static String toKey(String url) {
        return KeyUtils.encode(url);
    }

    private static String buildFilePath(String url) {
        String cacheDir = getCacheDirPath();
        if (cacheDir != null) {
            return cacheDir + File.separator + KeyUtils.encode(url);
        }
        return null;
    }

    public static String getCacheDirPath() {
        Context appContext = getAppContext();
        if (appContext != null) {
            File file = null;
            // First choice, on API 18 and later, is a subdirectory of the app's external files
            // directory, used only if a probe directory can be created there. Any throwable leaves
            // file null and moves on to the next choice.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                try {
                    File externalFilesDir = appContext.getExternalFilesDir(null);
                    if (externalFilesDir == null) {
                        file = null;
                    } else {
                        file = resolveWritableDir(externalFilesDir);
                        if (file != null) {
                            file = new File(file, CACHE_DIR_NAME);
                        }
                    }
                } catch (Throwable th) {
                }
            }
            // Second choice needs WRITE_EXTERNAL_STORAGE and more than 30 MiB free on shared
            // storage. Its path nests the package name under the cache directory name.
            if (file == null && hasWritePermission()) {
                String path = Environment.getExternalStorageDirectory().getPath() + File.separator + CACHE_DIR_NAME + File.separator + appContext.getPackageName();
                file = resolveWritableDir(new File(path));
                if (!hasEnoughSpace()) {
                    file = null;
                }
            }
            // The last resort is the internal files directory, which is returned without a
            // writability probe and is not created here.
            if (file == null) {
                String internalPath = appContext.getFilesDir().getAbsoluteFile() + File.separator + CACHE_DIR_NAME;
                return new File(internalPath).getAbsolutePath();
            }
            return file.getAbsolutePath();
        }
        return null;
    }

    // Probes whether the directory is writable by creating and removing a random subdirectory.
    private static File resolveWritableDir(File file) {
        // A random UUID name keeps the probe from colliding with real entries. Because mkdirs also
        // creates missing parents, a successful probe leaves the target directory itself in place.
        File probeDir = new File(file, "" + UUID.randomUUID());
        if (probeDir.exists()) {
            probeDir.delete();
        }
        if (!probeDir.mkdirs()) {
            return null;
        }
        probeDir.delete();
        return file.getAbsoluteFile();
    }

    private static boolean hasEnoughSpace() {
        // 31457280 bytes is 30 MiB (30 * 1024 * 1024).
        return getExternalAvailableBytes() > 31457280L;
    }

    private static long getExternalAvailableBytes() {
        if (isExternalMounted()) {
            try {
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                StatFs statFs = new StatFs(externalStorageDirectory.getPath());
                long blockSize = statFs.getBlockSize();
                // The int block count times the long block size is computed in long. The method
                // returns 0 when storage is not mounted or StatFs fails, which makes
                // hasEnoughSpace false.
                return statFs.getAvailableBlocks() * blockSize;
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
            }
        }
        return 0L;
    }

    private static Context getAppContext() {
        try {
            // Any exception here, such as CoreManager having no context yet, gives null, and
            // getCacheDirPath then returns null.
            return CoreManager.getInstance().getContext().getApplicationContext();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isExternalMounted() {
        return "mounted".equals(Environment.getExternalStorageState());
    }

    private static boolean hasWritePermission() {
        boolean granted = false;
        Context appContext = getAppContext();
        if (appContext != null) {
            try {
                PackageManager packageManager = appContext.getPackageManager();
                String packageName = appContext.getPackageName();
                if (packageManager.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", packageName) == PackageManager.PERMISSION_GRANTED) {
                    granted = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return granted;
    }
}
