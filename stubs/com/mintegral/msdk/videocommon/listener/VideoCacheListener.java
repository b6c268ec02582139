// Stand-in for the com.mintegral SDK's download listener (not in the tree).
package com.mintegral.msdk.videocommon.listener;

public interface VideoCacheListener {
    void onVideoLoadSuccess(String url);

    void onVideoLoadFail(String msg, String url);
}
