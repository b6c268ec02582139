/*
 * Creates a FrameLayout container for banner views and adds it to the activity's decor view as
 * soon as the holder is built. The container sits at the top or bottom of the screen, is centred
 * horizontally, and is as wide as the screen's shorter side. showBanner swaps in a single child
 * view, hideBanner empties the container, and triggerView hides or shows it on the UI thread.
 */
package gamelib.api.income;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

public class ViewHolder {
    FrameLayout parent;
    LayoutParams params;
    LayoutParams ban_par;
    Activity mActivity;

    public ViewHolder(Activity activity,boolean bannerTop) {
        mActivity = activity;
        // bannerTop must be set before initParams, which reads it to choose the gravity.
        this.bannerTop = bannerTop;
        initParams();

    }
    public void showBanner(View view) {
        Log.e("banner_holder_ads_", "showBanner");
        // Clearing first keeps at most one banner child in the container.
        parent.removeAllViews();
        parent.addView(view);
    }
    public void triggerView(final boolean hide) {
        if (parent!=null) {
            // Posting to the UI thread lets triggerView be called from any thread. showBanner and
            // hideBanner do not post, so their callers must already be on the UI thread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (hide) {
                        parent.setVisibility(View.GONE);
                    } else {
                        parent.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }
    public FrameLayout getParent() {
        return parent;
    }
    public void hideBanner() {
        parent.removeAllViews();
    }
    public static int windowManagerFlags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
     | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN| WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;


    private void initParams() {
        WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int w = wm.getDefaultDisplay().getWidth();
        int h = wm.getDefaultDisplay().getHeight();
        // The shorter side sets the width in either orientation; for example, a 1920 by 1080
        // landscape screen gives 1080.
        if (h<w) {
            params.width = h;
        } else {
            params.width = w;
        }
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (bannerTop) {
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        }else{
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }

        ban_par = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (bannerTop) {
            ban_par.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        }else{
            ban_par.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
        // The MATCH_PARENT width set above is replaced by the shorter-side width.
        ban_par.width = params.width;

        parent = new FrameLayout(mActivity);
        parent.setLayoutParams(ban_par);
        FrameLayout view = getDecorView();

        // The params given here replace ban_par on the container, so params decides its size and
        // gravity. Both objects carry the same width and gravity.
        view.addView(parent, params);
    }
    private boolean bannerTop;

    public FrameLayout getDecorView() {
        // The cast depends on the window's decor view being a FrameLayout.
        return  (FrameLayout) mActivity.getWindow().getDecorView();
    }
}
