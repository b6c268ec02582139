/*
 * Stand-in for the com.anythink ad SDK (not served by the registry): one of the SDK's own offers
 * (cross promotion): its texts, files, links and trackers, and its show limits.
 */
package com.anythink.myoffer.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class MyOfferOffer {
    public int cap;
    public long pacing;
    private String offerId;
    private String creativeId;
    private String title;
    private String desc;
    private String iconUrl;
    private String imageUrl;
    private String endcardImageUrl;
    private String adChoiceUrl;
    private String cta;
    private String videoUrl;
    private String previewUrl;
    private String deeplinkUrl;
    private String clickUrl;
    private String noticeUrl;
    private String videoStartTrackUrl;
    private String video25TrackUrl;
    private String video50TrackUrl;
    private String video75TrackUrl;
    private String videoEndTrackUrl;
    private String endcardShowTrackUrl;
    private String endcardCloseTrackUrl;
    private String impressionTrackUrl;
    private String clickTrackUrl;
    private String pkg;
    private int clickType;
    private int offerType;
    private int clickMode;
    private long updateTime;

    /** The files that a show needs (icon, image, end card image, video): those set. */
    public List<String> getResourceUrls() {
        List<String> urls = new ArrayList<>();
        for (String url : new String[]{iconUrl, imageUrl, endcardImageUrl, videoUrl}) {
            if (!TextUtils.isEmpty(url)) {
                urls.add(url);
            }
        }
        return urls;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getEndcardImageUrl() {
        return endcardImageUrl;
    }

    public void setEndcardImageUrl(String endcardImageUrl) {
        this.endcardImageUrl = endcardImageUrl;
    }

    public String getAdChoiceUrl() {
        return adChoiceUrl;
    }

    public void setAdChoiceUrl(String adChoiceUrl) {
        this.adChoiceUrl = adChoiceUrl;
    }

    public String getCta() {
        return cta;
    }

    public void setCta(String cta) {
        this.cta = cta;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public void setDeeplinkUrl(String deeplinkUrl) {
        this.deeplinkUrl = deeplinkUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public String getVideoStartTrackUrl() {
        return videoStartTrackUrl;
    }

    public void setVideoStartTrackUrl(String videoStartTrackUrl) {
        this.videoStartTrackUrl = videoStartTrackUrl;
    }

    public String getVideo25TrackUrl() {
        return video25TrackUrl;
    }

    public void setVideo25TrackUrl(String video25TrackUrl) {
        this.video25TrackUrl = video25TrackUrl;
    }

    public String getVideo50TrackUrl() {
        return video50TrackUrl;
    }

    public void setVideo50TrackUrl(String video50TrackUrl) {
        this.video50TrackUrl = video50TrackUrl;
    }

    public String getVideo75TrackUrl() {
        return video75TrackUrl;
    }

    public void setVideo75TrackUrl(String video75TrackUrl) {
        this.video75TrackUrl = video75TrackUrl;
    }

    public String getVideoEndTrackUrl() {
        return videoEndTrackUrl;
    }

    public void setVideoEndTrackUrl(String videoEndTrackUrl) {
        this.videoEndTrackUrl = videoEndTrackUrl;
    }

    public String getEndcardShowTrackUrl() {
        return endcardShowTrackUrl;
    }

    public void setEndcardShowTrackUrl(String endcardShowTrackUrl) {
        this.endcardShowTrackUrl = endcardShowTrackUrl;
    }

    public String getEndcardCloseTrackUrl() {
        return endcardCloseTrackUrl;
    }

    public void setEndcardCloseTrackUrl(String endcardCloseTrackUrl) {
        this.endcardCloseTrackUrl = endcardCloseTrackUrl;
    }

    public String getImpressionTrackUrl() {
        return impressionTrackUrl;
    }

    public void setImpressionTrackUrl(String impressionTrackUrl) {
        this.impressionTrackUrl = impressionTrackUrl;
    }

    public String getClickTrackUrl() {
        return clickTrackUrl;
    }

    public void setClickTrackUrl(String clickTrackUrl) {
        this.clickTrackUrl = clickTrackUrl;
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public int getOfferType() {
        return offerType;
    }

    public void setOfferType(int offerType) {
        this.offerType = offerType;
    }

    public int getClickMode() {
        return clickMode;
    }

    public void setClickMode(int clickMode) {
        this.clickMode = clickMode;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
