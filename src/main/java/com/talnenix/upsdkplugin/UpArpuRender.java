/*
 * Renders a native ad into a template with title, description, call-to-action, source label, icon
 * frame and content frame, sizing parts from the root width passed to the constructor. createView
 * inflates the template, and renderAdView fills the content frame with the SDK media view or a
 * main-image ImageView. It fills the icon frame with the SDK icon view or a rounded image from the
 * icon URL, copies non-empty texts, and scales the icon and button to fractions of the root width.
 * The button text is shrunk until it fits, and that final size is reused for the title,
 * description and source label.
 */
package com.talnenix.upsdkplugin;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.talnenix.commonsdk.base.utils.DIPUtils;
import com.talnenix.commonsdk.base.utils.ImageLoaderUtils;

public class UpArpuRender implements ATNativeAdRenderer<CustomNativeAd> {
    private static final String TAG = "UpArpuRender";
    private Context mContext;
    /**
     * Treated as pixels: the media view, icon side and button width all derive from it, while the
     * height below is only logged.
     */
    private int mRootWidth;
    private int mRootHeight;
    /**
     * Set from the ad at the start of each renderAdView call and false until the first render.
     */
    private boolean isNativeExpress;
    /**
     * Divisors of the root width: the icon side is width/8 and the button width is width/6, so a
     * width of 1080 gives a 135 px icon and a 180 px button.
     */
    private static final float mIconRate = 8;
    private static final float mCTAWidthRate = 6;


    public UpArpuRender(Context context,int rootWidth, int rootHeight) {
        mContext = context;
        mRootWidth = rootWidth;
        mRootHeight = rootHeight;
    }

    @Override
    public View createView(Context context, int networkType) {
        View adView = null;
        try {
            this.mNetworkType = networkType;
            //原始模板
            adView = LayoutInflater.from(context).inflate(R.layout.uparpu_native_ad_item, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return adView;
    }

    private int mNetworkType;

    @Override
    public void renderAdView(View view, CustomNativeAd nativeAd) {
        try {
            //判断是否是模板广告
            isNativeExpress = nativeAd.isNativeExpress();

            TextView tvAdFrom = view.findViewById(R.id.tv_native_ad_from);
            TextView tvTitle = view.findViewById(R.id.tv_native_ad_title);
            TextView tvDesc = view.findViewById(R.id.tv_native_ad_desc);
            TextView tvCTA = view.findViewById(R.id.tv_native_ad_install_btn);
            FrameLayout flIvIcon = view.findViewById(R.id.fl_native_ad_icon);
            FrameLayout flAdContent = view.findViewById(R.id.fl_native_ad_content);

            // The media view is sized against the root width and fetched before the frame is
            // cleared, so if it was already a child of this frame the clear detaches it and the
            // parent check finds null.
            View mediaView = nativeAd.getAdMediaView(flAdContent, mRootWidth);

            flAdContent.removeAllViews();
            Log.e(TAG, " mediaView:" + mediaView + " mRootWidth:" + mRootWidth);
            flAdContent.removeAllViews();
            if (mediaView != null) {
                //获取mediaview添加到布局上 这个View是SDK内部创建的
                //判断mediaview是否有父类,因为有的渠道sdk可能在请求广告的时候就创建了mediaview 这样就添加到布局就会出现闪退
                //所以添加之前先判断 从父类移除自己
                if (mediaView.getParent() != null) {
                    ViewGroup viewGroup = (ViewGroup) mediaView.getParent();
                    viewGroup.removeView(mediaView);
                    Log.e(TAG, " mediaView 有父类 remove自己");
                }

                flAdContent.addView(mediaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                mediaView.setBackgroundColor(Color.parseColor("#ffffffff"));
                flAdContent.setBackgroundColor(Color.parseColor("#ffffffff"));
                Log.e(TAG, "添加mediaview");
            } else {
                //获取大图url
                ImageView imageView = new ImageView(mContext);
                ImageLoaderUtils.getInstance(mContext).displayImage(imageView, nativeAd.getMainImageUrl());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setBackgroundColor(Color.parseColor("#ffffffff"));
                flAdContent.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                Log.e(TAG, "添加大图:" + nativeAd.getMainImageUrl());
            }

            // An SDK icon view is used when present; otherwise the icon URL is loaded with 6 dp
            // rounded corners, and with no URL the icon frame stays empty.
            View adIconView = nativeAd.getAdIconView();
            if (adIconView != null) {
                flIvIcon.addView(adIconView, FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                Log.e(TAG, " adIconView不为空");
            } else {
                Log.e(TAG, " adIconView为空 iconimageurl:" + nativeAd.getIconImageUrl());
                //获取iconurl img
                if (!TextUtils.isEmpty(nativeAd.getIconImageUrl())) {
                    ImageView imageView = new ImageView(mContext);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    ImageLoaderUtils.getInstance(mContext).displayCornetImage(imageView, nativeAd.getIconImageUrl(),
                            DIPUtils.dip2px(mContext, 6));

                    flIvIcon.addView(imageView, FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
                    Log.e(TAG, " adIconView为空 获取iconurl填充imageview:" + nativeAd.getIconImageUrl());
                }

            }
            String title = nativeAd.getTitle();
            String descriptionText = nativeAd.getDescriptionText();
            String callToActionText = nativeAd.getCallToActionText();
            String adFrom = nativeAd.getAdFrom();
            Log.e(TAG, "title:" + title + " descriptionText:" + descriptionText +
                    "  callToActionText:" + callToActionText +
                    " adFrom:" + adFrom);
            // A null or empty text leaves whatever the template already shows, and the source
            // label is made visible only when a source is given.
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
            }

            if (!TextUtils.isEmpty(descriptionText)) {
                tvDesc.setText(descriptionText);
            }

            if (!TextUtils.isEmpty(callToActionText)) {
                tvCTA.setText(callToActionText);
            }

            if (!TextUtils.isEmpty(adFrom)) {
                tvAdFrom.setText(adFrom);
                tvAdFrom.setVisibility(View.VISIBLE);
            }

            //根据画布的宽度设置自适应
            int iconWidth = (int) (mRootWidth / mIconRate);
            // These casts require the icon frame's parent to be a RelativeLayout and the button's
            // parent to be a LinearLayout; if the template changes, the cast throws, the catch
            // swallows it, and every sizing step after it is skipped.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) flIvIcon.getLayoutParams();
            layoutParams.width = iconWidth;
            layoutParams.height = iconWidth;
            flIvIcon.setLayoutParams(layoutParams);

            int btnWidth = (int) (mRootWidth / mCTAWidthRate);

            LinearLayout.LayoutParams cTALP = (LinearLayout.LayoutParams) tvCTA.getLayoutParams();
            cTALP.width = btnWidth;
            cTALP.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            tvCTA.setLayoutParams(cTALP);

            // This is 15 dp converted to px, set in px like the sizes below.
            int textSize = DIPUtils.dip2px(mContext, 15);
            // Only a positive button width gets fitted; with width 0 (root width under 6) the size
            // stays at 15 dp and is never measured.
            if (btnWidth > 0){
                tvCTA.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                TextPaint textPaint = tvCTA.getPaint();
                String text = tvCTA.getText().toString();
                //按钮宽度足够时预留8dp的内边距 文案缩小到可用宽度以内
                int avalilableWidth = btnWidth;
                if (btnWidth - DIPUtils.dip2px(mContext, 8) > 0) {
                    avalilableWidth = btnWidth - DIPUtils.dip2px(mContext, 8);
                }
                // Each pass lowers the size by 2 px and updates both the measuring paint and the
                // view. For example, at density 3 a 180 px button leaves 156 px, so a 45 px label
                // measuring 170 px drops through 43, 41 and so on until it measures at most 156.
                while (textPaint.measureText(text) > avalilableWidth){
                    textSize = textSize - 2;
                    textPaint.setTextSize(textSize);
                    tvCTA.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    Log.e(TAG, "textPaint.measureText(text):" + textPaint.measureText(text) + "  avalilableWidth:" + avalilableWidth);
                }
            }

            // The title, description and source label all take the button's final, possibly
            // shrunk, size, so a long call-to-action text makes every line smaller.
            int titleSize = textSize;
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);

            tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);

            int adFromSize = textSize;
            tvAdFrom.setTextSize(TypedValue.COMPLEX_UNIT_PX, adFromSize);

            Log.e(TAG, "mRootWidth:" + mRootWidth + "  mRootHeight:" + mRootHeight + "  iconWidth:" + iconWidth +
                    "  ctaWidth:" + btnWidth + "  ctaSize:" + textSize + "  titleSize:" + titleSize +
                    "  adFromSize:" + adFromSize + "  5dp px:" +DIPUtils.dip2px(mContext,5));

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the flag read in the most recent renderAdView, or false before any render.
     */
    public boolean isNativeExpress() {
        return isNativeExpress;
    }
}
