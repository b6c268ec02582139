// Stand-in for the com.mintegral SDK's video-feeds load listener (not in the tree).
package com.mintegral.msdk.videofeeds.listener;

public interface LoadListener {
    void onLoadSuccess();

    void onLoadFailed(String msg);
}
