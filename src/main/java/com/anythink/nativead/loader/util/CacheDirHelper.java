/*
 * Chooses and records the directories used for caching. initCacheDir runs once in the background,
 * storing the internal files path, whether the external-storage write permission is granted, and
 * the result of getCacheDir in static fields. getCacheDir prefers an external directory that
 * passes a create-and-delete probe, and when the permission is granted it also requires enough
 * free space. Otherwise it falls back to the internal files directory.
 */
package com.anythink.nativead.loader.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.anythink.core.executor.ExecutorManager;

import java.io.File;
import java.util.UUID;

/**
 * Helper class for selecting proper location of cache directory  */
public final class CacheDirHelper {

    /**
     * These defaults hold until initCacheDir's background task has run, so readers before then see
     * false and empty paths.
     */
    static boolean canWriteExternal = false;
    static String filesDirPath = "";
    static String cacheDirPath = "";

    public final static void initCacheDir(final Context context) {
        ExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                try {
                    filesDirPath = context.getFilesDir().getAbsolutePath() + File.separator;
                    // canWriteExternal is set before getCacheDir, which reads it to decide whether
                    // the external fallback and the space check apply.
                    if (context.getPackageManager().checkPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                        canWriteExternal = true;
                    } else {
                        canWriteExternal = false;
                    }

                    cacheDirPath = getCacheDir(context);

                } catch (Exception e) {
                    // On failure only filesDirPath is reset; canWriteExternal and cacheDirPath
                    // keep whatever was set before the exception.
                    filesDirPath = context.getFilesDir().getAbsolutePath() + File.separator;
                }
            }
        });

    }

    private static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns block size times available blocks for the external storage root, or 0 when it is not
     * mounted or the query throws.
     */
    private static long getExternalAvailableBytes() {
        long result = 0;
        if ((!isExternalStorageMounted() ? 0 : 1)
                != 0) {
            try {
                File dir = Environment.getExternalStorageDirectory();
                StatFs stats = new StatFs(dir.getPath());
                long perBlock = stats.getBlockSize();
                long availCount = stats.getAvailableBlocks();
                result = perBlock * availCount;
            } catch (Exception e) {
                e.printStackTrace();
            }catch (Error e) {
            }
        }

        return result;
    }


    /**
     * Returns the absolute path of a writable external directory if one is found, otherwise of the
     * internal files directory. When external storage may be written, a directory there is only
     * used if more than 30 MB are available.
     */
    public static String getCacheDir(Context context) {


            File SDCardCA = null;
            // The app-specific external directory is tried on API 18 and above. It is kept even
            // without the permission, since the space check below runs only when canWriteExternal
            // is true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
                try{
                    File path = context.getExternalFilesDir(null);
                    if (path != null) {

                        SDCardCA = pickWritableDir(path);
                    }
                } catch (Throwable e){
                }
            }

            if (canWriteExternal) {
                if (SDCardCA == null) {
                    File legacyDir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "Android" + File.separator + "data" + File.separator + context.getPackageName());
                    SDCardCA = pickWritableDir(legacyDir);
                }

                // The threshold is 30 * 1024 * 1024 = 31457280 bytes; at or below it the external
                // choice is dropped.
                if (SDCardCA != null && !hasEnoughSpace()) {
                    SDCardCA = null;
                }
            }

            // Falls back to the internal files directory when no external directory survived the
            // probe and space check, or when the chosen one does not exist.
            if (SDCardCA == null || !SDCardCA.exists()) {
                SDCardCA = context.getFilesDir().getAbsoluteFile();
            }

            return SDCardCA.getAbsolutePath();

    }

    /**
     * Probes writability by creating and then deleting a randomly named subdirectory; mkdirs also
     * creates root if it is absent. Returns root when the probe succeeds, else null.
     */
    private static File pickWritableDir(File root) {
        File testDir = null;
        File pickedCacheDir = new File(root, "" + UUID.randomUUID());

        if (pickedCacheDir.exists()) {
            pickedCacheDir.delete();
        }

        if (pickedCacheDir.mkdirs()) {
            pickedCacheDir.delete();
            testDir = root.getAbsoluteFile();

        }

        return testDir;
    }

    private static boolean hasEnoughSpace() {
        long availableSpace = getExternalAvailableBytes();
        if (availableSpace >  30 * 1024 * 1024) {
            return true;
        }

        return false;
    }

    static final class StorageStats {
        public long sizePartA;
        public long sizePartB;
        public long sizePartC;
        public long sizePartD;
        public long sizePartE;
        public long sizePartF;
        public long sizePartG;

        /**
         * Sums the seven size fields and widens the result to float.
         */
        private float totalSize() {
            return sizePartA + sizePartB + sizePartC + sizePartD + sizePartE + sizePartF + sizePartG;
        }
    }
}
