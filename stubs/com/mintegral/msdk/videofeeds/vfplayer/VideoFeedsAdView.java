// Stand-in for the com.mintegral SDK's video-feeds player (not in the tree): plays the downloaded
// video that the developer map hands it, and tells the show listener whether it could.
package com.mintegral.msdk.videofeeds.vfplayer;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.mintegral.msdk.videocommon.download.CampaignDownloadTask;
import com.mintegral.msdk.videofeeds.adapter.VideoFeedsAdapter;
import com.mintegral.msdk.videofeeds.listener.ShowListener;

import java.util.Map;

public class VideoFeedsAdView extends FrameLayout {
    private final VideoView videoView;

    public VideoFeedsAdView(Context context) {
        super(context);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDatas(Map<String, Object> data) {
        Object task = data.get(VideoFeedsAdapter.campaignTaskKey);
        Object listener = data.get(VideoFeedsAdapter.showListenerKey);
        ShowListener showListener = listener instanceof ShowListener ? (ShowListener) listener : null;
        if (!(task instanceof CampaignDownloadTask) || !((CampaignDownloadTask) task).isDone()) {
            if (showListener != null) {
                showListener.onShowFailed("video is not downloaded");
            }
            return;
        }
        videoView.setVideoPath(((CampaignDownloadTask) task).getFile().getAbsolutePath());
        videoView.start();
        if (showListener != null) {
            showListener.onShowSuccessed();
        }
    }
}
