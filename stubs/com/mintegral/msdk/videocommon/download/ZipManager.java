// Stand-in for the com.mintegral SDK's zip resources (not in the tree): a creative's zip is
// downloaded and unpacked on a worker thread; its page is then the first .html file in it.
package com.mintegral.msdk.videocommon.download;

import android.content.Context;

import com.mintegral.msdk.base.controller.SdkController;
import com.mintegral.msdk.base.utils.CommonMD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipManager {
    private static final ZipManager INSTANCE = new ZipManager();

    public interface ZipCallback {
        void onSuccess(String filePath);

        void onFailed(String msg, String filePath);
    }

    public static ZipManager getInstance() {
        return INSTANCE;
    }

    private static File dir(String zipUrl) {
        Context context = SdkController.getInstance().getContext();
        return new File(context.getFilesDir(), "mintegral/zip/" + CommonMD5.getMD5(zipUrl));
    }

    public void load(String zipUrl, ZipCallback callback) {
        new Thread(() -> {
            File dir = dir(zipUrl);
            try {
                if (getResourcePath(zipUrl) == null) {
                    File zip = new File(dir.getPath() + ".zip");
                    CampaignDownloadTask.fetch(zipUrl, zip);
                    unzip(zip, dir);
                }
                callback.onSuccess(dir.getPath());
            } catch (IOException e) {
                callback.onFailed("zip load failed: " + e.getMessage(), dir.getPath());
            }
        }, "mtg-zip").start();
    }

    private static void unzip(File zip, File dir) throws IOException {
        try (ZipFile file = new ZipFile(zip)) {
            for (ZipEntry entry : Collections.list(file.entries())) {
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                    throw new IOException("bad entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (InputStream in = file.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        os.write(buf, 0, n);
                    }
                }
            }
        }
    }

    /** The file URL of the unpacked zip's page, or null when the zip is not unpacked. */
    public String getResourcePath(String zipUrl) {
        File[] files = dir(zipUrl).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                if (f.getName().endsWith(".html")) {
                    return "file://" + f.getAbsolutePath();
                }
            }
        }
        return null;
    }
}
