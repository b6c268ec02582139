// Stand-in for the com.mintegral SDK's video-feeds show listener (not in the tree).
package com.mintegral.msdk.videofeeds.listener;

public interface ShowListener {
    void onShowSuccessed();

    void onShowFailed(String msg);
}
