/*
 * Stand-in for the com.anythink ad SDK (not served by the registry): the download of one offer
 * file into the resource cache (<cache dir>/<key>.0), on the storage pools. The subclass says
 * whether it runs (isEnabled), its request headers (getParams) and hears its start; its end is
 * marked ready and passed to CallbackDispatcher's listeners. download() is how an offer's files
 * are loaded: one StatReporter for each file not yet cached, and the caller told once, on the main
 * thread, when all are cached or one failed.
 */
package com.anythink.myoffer.storage;

import com.anythink.core.common.base.CoreManager;
import com.anythink.core.executor.ExecutorTask;
import com.anythink.myoffer.manager.loader.OfferLoader;
import com.anythink.myoffer.storage.executor.ExecutorManager;
import com.anythink.network.myoffer.MyOfferError;
import com.anythink.network.myoffer.MyOfferErrorCode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class ReportTask extends ExecutorTask {
    protected String url;
    protected long fileSize;
    protected long startTime;
    protected long downloadTime;

    public ReportTask(String url) {
        this.url = url;
    }

    protected abstract Map<String, String> getParams();

    protected abstract void onStart();

    protected abstract boolean isEnabled();

    protected void onFinish() {
        ResourceStorage.setStatus(url, ResourceStorage.STATE_READY);
        CallbackDispatcher.getInstance().notifySuccess(url);
    }

    protected void onFail(MyOfferError error) {
        CallbackDispatcher.getInstance().notifyError(url, error);
    }

    @Override
    public void runTask() {
        if (!isEnabled()) {
            return;
        }
        onStart();
        ResourceStorage.setStatus(url, ResourceStorage.STATE_UNKNOWN);
        startTime = System.currentTimeMillis();
        File file = new File(ResourceStorage.getCacheDirPath(), ResourceStorage.toKey(url) + ".0");
        File part = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            Map<String, String> params = getParams();
            for (Map.Entry<String, String> param : params == null ? Set.<Map.Entry<String, String>>of() : params.entrySet()) {
                conn.setRequestProperty(param.getKey(), param.getValue());
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            file.getParentFile().mkdirs();
            part = File.createTempFile(file.getName(), ".part", file.getParentFile());
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                fileSize = in.transferTo(out);
            }
            if (!part.renameTo(file)) {
                throw new IOException("cannot write " + file);
            }
            downloadTime = System.currentTimeMillis() - startTime;
            onFinish();
        } catch (Exception e) {
            if (part != null) {
                part.delete();
            }
            onFail(MyOfferErrorCode.get("30003", "download of " + url + " failed: " + e));
        }
    }

    public static void download(String unitId, String sessionId, List<String> urls, final OfferLoader.OfferLoadListener listener) {
        final Set<String> pending = new HashSet<>();
        for (String url : urls) {
            if (!ResourceStorage.isFileCached(url)) {
                pending.add(url);
            }
        }
        if (pending.isEmpty()) {
            CoreManager.getInstance().post(listener::onLoaded);
            return;
        }
        Set<String> toLoad = new HashSet<>(pending);
        CallbackDispatcher.getInstance().addListener(new CallbackDispatcher.Callback() {
            @Override
            public void onSuccess(String url) {
                synchronized (pending) {
                    if (!pending.remove(url) || !pending.isEmpty()) {
                        return;
                    }
                }
                CallbackDispatcher.getInstance().removeListener(this);
                CoreManager.getInstance().post(listener::onLoaded);
            }

            @Override
            public void onError(String url, final MyOfferError error) {
                synchronized (pending) {
                    if (!pending.contains(url)) {
                        return;
                    }
                    pending.clear();
                }
                CallbackDispatcher.getInstance().removeListener(this);
                CoreManager.getInstance().post(() -> listener.onLoadFailed(error));
            }
        });
        for (String url : toLoad) {
            ExecutorManager.getInstance().execute(new StatReporter(unitId, true, sessionId, url, true), ExecutorManager.TYPE_FIXED);
        }
    }
}
