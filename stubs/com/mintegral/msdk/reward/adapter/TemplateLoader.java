// Stand-in for the com.mintegral SDK's rewarded-video template loader (not in the tree): downloads a
// playback template into the cache folder and "preloads" it by reading the downloaded page. The
// player that shows the page is not rebuilt.
package com.mintegral.msdk.reward.adapter;

import android.content.Context;
import android.os.Handler;

import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.utils.CommonMD5;
import com.mintegral.msdk.videocommon.download.CampaignDownloadTask;
import com.mintegral.msdk.videocommon.download.DownloadManager;
import com.mintegral.msdk.videocommon.listener.VideoCacheListener;
import com.mintegral.msdk.videocommon.template.TemplateResource;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public final class TemplateLoader {
    public static final TemplateLoader INSTANCE = new TemplateLoader();

    public interface DownloadCallback {
        void onDownloadSuccess(String tplUrl, String tplPath, String tplId, String tplDesc);

        void onDownloadFailed(String tplUrl, String tplPath, String tplId, String tplDesc, String error);
    }

    public interface PreloadCallback {
        void onPreloadSuccess(String tplUrl, String tplPath, String s3, String s4, String s5, TemplateResource template);

        void onPreloadFailed(String tplUrl, String tplPath, String s3, String s4, String s5, TemplateResource template, String msg);
    }

    /** Downloads the template on the download thread; its id is the MD5 of its URL. */
    public void download(Context context, String url, DownloadCallback callback) {
        String id = CommonMD5.getMD5(url);
        DownloadManager.getInstance().download(context, url, new VideoCacheListener() {
            @Override
            public void onVideoLoadSuccess(String u) {
                callback.onDownloadSuccess(url, DownloadManager.getInstance().getTaskStatus(url).getFile().getAbsolutePath(), id, "");
            }

            @Override
            public void onVideoLoadFail(String msg, String u) {
                callback.onDownloadFailed(url, "", id, "", msg);
            }
        });
    }

    /** Preloads one campaign's template from its download; the three strings come back in the callback. */
    public void preloadTemplate(Handler handler, Context context, String unitId, String tplId, String tplUrl, List<CampaignEx> templateCampaigns,
                                CampaignEx campaign, List<CampaignEx> campaigns, CampaignDownloadTask download, String s3, String s4, String s5,
                                Object templateListener, PreloadCallback callback) {
        preload(handler, tplUrl, download, s3, s4, s5, callback);
    }

    /** Preloads the big template from the download of the campaign's mof template URL. */
    public void preloadBigTemplate(Handler handler, Context context, String unitId, String tplId, String tplUrl, String tplPath, String mofUrl,
                                   List<CampaignEx> templateCampaigns, CampaignEx campaign, List<CampaignEx> campaigns, CampaignDownloadTask download,
                                   String tplDesc, Object templateListener, PreloadCallback callback, boolean flag) {
        preload(handler, mofUrl, download, unitId, tplDesc, tplId, callback);
    }

    private void preload(Handler handler, String url, CampaignDownloadTask download, String s3, String s4, String s5, PreloadCallback callback) {
        String path = download == null ? "" : download.getFile().getAbsolutePath();
        Runnable answer;
        try {
            if (download == null || !download.isDone()) {
                throw new IllegalStateException("template not downloaded: " + url);
            }
            TemplateResource template = new TemplateResource(url, path, new String(Files.readAllBytes(download.getFile().toPath()), StandardCharsets.UTF_8));
            answer = () -> callback.onPreloadSuccess(url, path, s3, s4, s5, template);
        } catch (Exception e) {
            answer = () -> callback.onPreloadFailed(url, path, s3, s4, s5, null, e.getMessage());
        }
        if (handler != null) {
            handler.post(answer);
        } else {
            answer.run();
        }
    }
}
