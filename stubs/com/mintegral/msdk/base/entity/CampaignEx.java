// Stand-in for the com.mintegral SDK's campaign entity (not in the tree). A campaign is the JSON
// object that the ad server returned; the getters read it and the setters write into it, so that
// toString() gives back everything a store needs to rebuild it.
package com.mintegral.msdk.base.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class CampaignEx {
    private final JSONObject json;

    public CampaignEx(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    /** Rebuilds a campaign from toString(); null when the text is not a JSON object. */
    public static CampaignEx parse(String text) {
        try {
            return new CampaignEx(new JSONObject(text));
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    private void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public long getId() {
        return json.optLong("id");
    }

    public String getPackageName() {
        return json.optString("package_name");
    }

    public String getAdHtml() {
        return json.optString("ad_html");
    }

    public void setAdHtml(String adHtml) {
        put("ad_html", adHtml);
    }

    public String getAdZip() {
        return json.optString("ad_zip");
    }

    public String getImageUrl() {
        return json.optString("image_url");
    }

    public String getVideoUrlEncode() {
        return json.optString("video_url");
    }

    public String getMof_template_url() {
        return json.optString("mof_template_url");
    }

    public RewardTemplateMode getRewardTemplateMode() {
        JSONObject mode = json.optJSONObject("reward_template_mode");
        return mode == null ? null : new RewardTemplateMode(mode.optString("template_url"));
    }

    public int getOfferType() {
        return json.optInt("offer_type");
    }

    public int getWtick() {
        return json.optInt("wtick");
    }

    /** Frequency cap: how many impressions within getFcb() seconds. */
    public int getFca() {
        return json.optInt("fca");
    }

    /** The frequency cap's period, in seconds. */
    public int getFcb() {
        return json.optInt("fcb");
    }

    public int getRetargetOffer() {
        return json.optInt("retarget_offer");
    }

    public int getReinstall() {
        return json.optInt("reinstall");
    }

    public String getRequestIdNotice() {
        return json.optString("request_id_notice");
    }

    public boolean isBidCampaign() {
        return json.optBoolean("is_bid");
    }

    public boolean isHasMtgTplMark() {
        return json.optBoolean("has_mtg_tpl_mark");
    }

    public void setHasMtgTplMark(boolean hasMark) {
        put("has_mtg_tpl_mark", hasMark);
    }

    public void setIsMraid(boolean isMraid) {
        put("is_mraid", isMraid);
    }

    public void setMraid(String mraid) {
        put("mraid", mraid);
    }

    public void setCampaignUnitId(String unitId) {
        put("unit_id", unitId);
    }

    /** When the campaign was received, in milliseconds. */
    public long getTimestamp() {
        return json.optLong("ts");
    }

    public void setTimestamp(long ts) {
        put("ts", ts);
    }

    @Override
    public String toString() {
        return json.toString();
    }

    public static final class RewardTemplateMode {
        private final String templateUrl;

        RewardTemplateMode(String templateUrl) {
            this.templateUrl = templateUrl;
        }

        public String getTemplateUrl() {
            return templateUrl;
        }
    }
}
