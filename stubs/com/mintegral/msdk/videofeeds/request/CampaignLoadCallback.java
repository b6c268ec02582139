// Stand-in for the com.mintegral SDK's video-feeds response callback (not in the tree).
package com.mintegral.msdk.videofeeds.request;

import com.mintegral.msdk.base.common.net.BaseLoadCallback;

public abstract class CampaignLoadCallback extends BaseLoadCallback {
}
