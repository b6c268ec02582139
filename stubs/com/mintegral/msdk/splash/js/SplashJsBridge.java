// Stand-in for the com.mintegral SDK's splash script bridge (not in the tree): what the page's
// script can ask (the campaigns, skip, template) and its ready signal, which it hands to the
// WebView's listener on the main thread.
package com.mintegral.msdk.splash.js;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.splash.view.MTGSplashWebview;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class SplashJsBridge {
    private final String placementId;
    private final String unitId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private List<CampaignEx> campaigns;
    private int allowSkip;
    private int template;
    private MTGSplashWebview webview;

    public SplashJsBridge(Context context, String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setCampaigns(List<CampaignEx> campaigns) {
        this.campaigns = campaigns;
    }

    public void setAllowSkip(int allowSkip) {
        this.allowSkip = allowSkip;
    }

    public void setTemplate(int template) {
        this.template = template;
    }

    public void setWebview(MTGSplashWebview webview) {
        this.webview = webview;
    }

    /** The page's settings as JSON: placement, unit, skip, template and the campaigns. */
    @JavascriptInterface
    public String init() throws JSONException {
        JSONArray ads = new JSONArray();
        for (int i = 0; campaigns != null && i < campaigns.size(); i++) {
            ads.put(new JSONObject(campaigns.get(i).toString()));
        }
        return new JSONObject().put("placement_id", placementId).put("unit_id", unitId)
                .put("allow_skip", allowSkip).put("template", template).put("campaigns", ads).toString();
    }

    /** The page says it is rendered (1) or failed (any other state). */
    @JavascriptInterface
    public void readyState(int state) {
        mainHandler.post(() -> {
            if (webview != null && webview.getWebViewListener() != null) {
                webview.getWebViewListener().readyState(webview, state);
            }
        });
    }
}
