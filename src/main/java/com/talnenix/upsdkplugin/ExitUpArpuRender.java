/*
 * Renders a native ad into a template that holds only a content frame. createView inflates the
 * template, and renderAdView fills its content frame with the SDK-supplied media view or, when
 * there is none, with an ImageView loading the main image URL. Both methods catch every Throwable
 * and only print it, so a failed inflate returns null to the caller and a failed render leaves the
 * frame partly filled.
 */
package com.talnenix.upsdkplugin;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.talnenix.commonsdk.base.utils.ImageLoaderUtils;

public class ExitUpArpuRender implements ATNativeAdRenderer<CustomNativeAd> {
    private static final String TAG = "ExitUpArpuRender";
    private Context mContext;

    public ExitUpArpuRender(Context context) {
        mContext = context;
    }

    @Override
    public View createView(Context context, int networkType) {
        // Inflating with a null parent means the template root's layout_* attributes are ignored
        // until the caller attaches the view.
        View adView = null;
        try {
            //原始模板
            adView = LayoutInflater.from(context).inflate(R.layout.exit_uparpu_render, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return adView;
    }

    @Override
    public void renderAdView(View view, CustomNativeAd nativeAd) {
        try {
            FrameLayout flAdContent = view.findViewById(R.id.fl_native_ad_content);
            // The media view is fetched before the frame is cleared, so if it was already a child
            // of this frame, removeAllViews detaches it and the parent check below finds null.
            View mediaView = nativeAd.getAdMediaView(flAdContent);
            flAdContent.removeAllViews();
            if (mediaView != null) {
                //获取mediaview添加到布局上 这个View是SDK内部创建的
                Log.e(TAG, "renderAdView 添加mediaView");
                //判断mediaview是否有父类,因为有的渠道sdk可能在请求广告的时候就创建了mediaview 这样就添加到布局就会出现闪退
                //所以添加之前先判断 从父类移除自己 
                if (mediaView.getParent() != null) {
                    ViewGroup viewGroup = (ViewGroup) mediaView.getParent();
                    viewGroup.removeView(mediaView);
                    Log.e(TAG, " mediaView 有父类 remove自己");
                }

                flAdContent.addView(mediaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            } else {
                //获取大图url
                Log.e(TAG, "renderAdView 添加大图");
                // The image fills the frame and FIT_CENTER keeps its aspect ratio inside it.
                ImageView imageView = new ImageView(mContext);
                ImageLoaderUtils.getInstance(mContext).displayImage(imageView, nativeAd.getMainImageUrl());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                flAdContent.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
