// Stand-in for the com.mintegral SDK's resource download (not in the tree): one URL fetched into one
// file of the SDK's cache folder.
package com.mintegral.msdk.videocommon.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CampaignDownloadTask {
    private final String url;
    private final File file;
    private String error;

    CampaignDownloadTask(String url, File file) {
        this.url = url;
        this.file = file;
    }

    /** Writes the body of an HTTP 200 answer to the file (through a part file); anything else throws. */
    public static void fetch(String url, File file) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        if (conn.getResponseCode() != 200) {
            throw new IOException("http error " + conn.getResponseCode() + " for " + url);
        }
        File part = new File(file.getPath() + ".part");
        file.getParentFile().mkdirs();
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        if (!part.renameTo(file)) {
            throw new IOException("cannot write " + file);
        }
    }

    /** Downloads the file unless it is there already; true when it is there afterwards. */
    synchronized boolean run() {
        if (isDone()) {
            return true;
        }
        try {
            fetch(url, file);
            error = null;
            return true;
        } catch (IOException e) {
            error = e.getMessage();
            return false;
        }
    }

    public boolean isDone() {
        return file.exists();
    }

    public String getUrl() {
        return url;
    }

    public File getFile() {
        return file;
    }

    public String getError() {
        return error;
    }
}
