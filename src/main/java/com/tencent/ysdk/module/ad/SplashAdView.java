/*
 * Shows a full-screen splash ad as a window over the current activity. show prepares the layout
 * and adds it to the window manager at screen size, sets click listeners on the image and the skip
 * button, and then asks AdImageLoader to load the image for adId. hideAd hides the window and
 * detaches it. The views and the window manager are created once and reused on later shows.
 */
package com.tencent.ysdk.module.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.tencent.ysdk.framework.SdkManager;
import com.tencent.ysdk.libware.ui.DisplayUtil;
import com.tencent.ysdk.libware.ui.res.ResourceUtil;

public class SplashAdView {
    String adId;
    String adSource;
    TextView jumpOverButton;
    private RelativeLayout adLayout;
    private ImageView imageView;
    private int width;
    private int height;
    private WindowManager windowManager;

    public SplashAdView(String adId, String adSource) {
        this.adId = adId;
        this.adSource = adSource;
    }


    /**
     * SdkManager must have a current activity, because both the window manager and the inflater
     * come from it.
     */
    private void initView() {
        if (windowManager == null) {
            windowManager = (WindowManager) SdkManager.getInstance()
                    .getCurrentActivity().getSystemService(Context.WINDOW_SERVICE);
        }
        // Inflation happens only when one of the three views is missing, so repeated shows keep
        // the same layout and the same skip-button listener.
        if (adLayout == null || imageView == null || jumpOverButton == null) {
            LayoutInflater inflater = LayoutInflater.from(SdkManager.getInstance().getCurrentActivity());
            adLayout = (RelativeLayout) inflater.inflate(ResourceUtil.getLayoutId("com_tencent_ysdk_ad"), null);
            imageView = adLayout.findViewById(ResourceUtil.getId("com_tencent_ysdk_ad_imageView"));
            jumpOverButton = adLayout.findViewById(ResourceUtil.getId("com_tencent_ysdk_ad_jumpover"));
            jumpOverButton.setOnClickListener(new JumpOverClickListener(this));
        }
        // Screen size is read again on every call, so each show uses the current dimensions.
        width = DisplayUtil.getScreenWidth(SdkManager.getInstance().getAppContext());
        height = DisplayUtil.getScreenHeight(SdkManager.getInstance().getAppContext());


        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        params.height = height;
        params.width = width;


        // Adding a view that already has a parent throws, so an attached layout only has its
        // parameters updated.
        if (this.adLayout.getParent() == null) {
            windowManager.addView(this.adLayout, params);
        } else {
            windowManager.updateViewLayout(this.adLayout, params);
        }
        adLayout.setVisibility(View.VISIBLE);


        imageView.setOnClickListener(new AdClickListener(this));

    }

    /**
     * Synchronized and wrapped in a catch, so a failed removal is only printed. The parent check
     * skips removal when the layout is not attached.
     */
    final synchronized void hideAd() {
        try {
            adLayout.setVisibility(View.GONE);
            if (this.adLayout.getParent() != null) {
                windowManager.removeView(adLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void show() {
        initView();
        AdImageLoader.load(adId, imageView, new AdImageLoadListener(this));
    }


}
