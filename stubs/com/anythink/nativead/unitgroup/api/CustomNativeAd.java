/*
 * Stand-in for the com.anythink ad SDK (not served by the registry): the content of a native ad
 * that a renderer shows. The loader fills it; the project reads it.
 */
package com.anythink.nativead.unitgroup.api;

import android.view.View;

public class CustomNativeAd {
    private String mTitle;
    private String mDescriptionText;
    private String mCallToActionText;
    private String mAdFrom;
    private View mMediaView;
    private View mIconView;

    public boolean isNativeExpress() {
        return false;
    }

    /**
     * The ad's media view (its image or video).
     */
    public View getAdMediaView(Object... args) {
        return mMediaView;
    }

    public void setMediaView(View mediaView) {
        mMediaView = mediaView;
    }

    /**
     * No image URLs here: the stand-in's ads bring their views.
     */
    public String getMainImageUrl() {
        return null;
    }

    public View getAdIconView() {
        return mIconView;
    }

    public void setIconView(View iconView) {
        mIconView = iconView;
    }

    public String getIconImageUrl() {
        return null;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDescriptionText() {
        return mDescriptionText;
    }

    public void setDescriptionText(String descriptionText) {
        mDescriptionText = descriptionText;
    }

    public String getCallToActionText() {
        return mCallToActionText;
    }

    public void setCallToActionText(String callToActionText) {
        mCallToActionText = callToActionText;
    }

    public String getAdFrom() {
        return mAdFrom;
    }

    public void setAdFrom(String adFrom) {
        mAdFrom = adFrom;
    }
}
