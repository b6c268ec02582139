/*
 * Adds an invisible square to the top-right of an activity's window after a delay, but only when
 * GameConfig.inv_btn is set. initIvbs builds an InVisibleBtn, sizes it in dp through its
 * setLayoutParams, and posts its insertion into the decor view. A touch on it shows a toast when
 * adPoint is positive. The static helpers convert between dp and pixels and fetch the decor view.
 */
package gamelib.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import gamelib.GameApi;
import gamelib.GameConfig;

public class IvbUtil {
   static Activity mActvity;
   static InVisibleBtn ivbHint;
    /**
     * Keeps the activity and button in static fields, so a second call replaces them, and the
     * button added earlier stays on screen.
     */
    public static void initIvbs(Activity activity,long delayMillis){
        if (!GameConfig.inv_btn) {
            return;
        }
        mActvity = activity;
        ivbHint = new InVisibleBtn(mActvity);
        // Requests 80×80 dp, right-aligned with FrameLayout's default top alignment. Margins are
        // left, top, right, bottom, giving 10 dp from the top and right edges.
        ivbHint.setLayoutParams(80, 80, Gravity.RIGHT, new int[]{0, 10, 10, 0});
        ivbHint.adPoint = 4;
        // Runs on the main looper because views may only be added on the UI thread.
        new Handler(activity.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                getDecorView(mActvity).addView(ivbHint);
            }
        }, delayMillis);
    }
    static class InVisibleBtn extends FrameLayout {
        private static final String Tag = "InadvisableBen";

        public InVisibleBtn(Context context) {
            super(context);
        }

        public InVisibleBtn(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public InVisibleBtn(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public int adPoint = -1;

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            Log.e(Tag, "dispatchTouchEvent");
            return super.dispatchTouchEvent(ev);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            Log.e(Tag, "onInterceptTouchEvent");
            return super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            Log.e(Tag, "onTouchEvent");
            super.onTouchEvent(event);
            if (adPoint > 0) {
                GameApi.showToast("暂无广告!");
            }
            return false;
        }

        public void setLayoutParams(int w, int h, int gravit, int[] margin) {
            int width = dip2px(getContext(), w);
            int height = dip2px(getContext(), h);
            // Converts the caller's array in place, so it must hold at least four entries and
            // keeps pixel values afterward.
            for (int i = 0; i < 4; i++) {
                margin[i] = dip2px(getContext(), margin[i]);
            }
            LayoutParams iv_layoutParams = new LayoutParams(width, height);
            iv_layoutParams.gravity = gravit;
            iv_layoutParams.setMargins(margin[0],margin[1],margin[2],margin[3]);
            setLayoutParams(iv_layoutParams);
            // When the ad switch is off, the button gets a visible translucent background instead
            // of staying transparent.
            if (!OtherADS.proAdSwitch){
                setBackgroundColor(Color.parseColor("#88888888"));
            }
         }
    }
    /**
     * Rounds half up for positive values: at density 2.0, 80 dp gives 160.5, which becomes 160 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * Inverse of dip2px: at density 2.0, 160 px gives 80.5, which becomes 80 dp.
     */
    public static int px2dip(Activity activity, int pxValue) {
        float scale = activity.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
    public static ViewGroup getDecorView(Activity activity) {
        return ((ViewGroup) activity.getWindow().getDecorView());
    }
}
