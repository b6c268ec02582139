/*
 * A floating icon that inflates its layout, holds the icon image, four red-dot images and a spin
 * animation, and forwards touches to a TouchStrategy. dispatchTouchEvent drops events while the
 * hide animator runs. Otherwise DOWN starts the spin, removes pending handler messages 1 and -1
 * and restores full alpha, while UP or CANCEL stops the spin and posts message 1, and then every
 * event reaches the strategy with the inner layout as its view. hideIcon hands the stored edge to
 * the hide animator. Bitmap updates are applied directly on the main thread or posted there
 * through ThreadManager.
 */
package com.tencent.ysdk.module.icon.impl.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.tencent.ysdk.framework.SdkManager;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.thread.ThreadManager;
import com.tencent.ysdk.libware.ui.res.ResourceUtil;

public class IconView extends LinearLayout {

    /**
     * Used only to post the bitmap redraw to the main thread.
     */
    private ThreadManager taskExecutor;

    //current icon edge, default is the left edge (0 left, 1 right, 2 top, 3 bottom)
    private int edge = 0;
    /**
     * updateRedDot shows one of these at a time, chosen by edge.
     */
    private ImageView redUp;
    private ImageView redDown;
    private ImageView redLeft;
    private ImageView redRight;
    ImageView iconImage;

    /**
     * Last bitmap accepted by setBitmap; applyBitmap draws it.
     */
    Bitmap iconBitmap;
    /**
     * Taken from the image's layout params as declared in the layout, not its measured size; a
     * match_parent or wrap_content layout would give negative constants.
     */
    private int iconWidth;
    private int iconHeight;
    private View iconLayout;
    private Animation rotateAnimation;
    private IconHideAnimator hideAnimator;
    private TouchStrategy touchStrategy;
    /**
     * Messages -1 (hide) and 1 (touch up) are queued here, and both are removed on DOWN.
     */
    private Handler handler = new IconHandler(this, SdkManager.getInstance().getLooper(0));

    public IconView(Context context, TouchStrategy touchStrategy) {
        super(context);
        taskExecutor = ThreadManager.getInstance();
        this.touchStrategy = touchStrategy;

        // Inflating into this must happen before the findViewById calls below.
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId("com_tencent_ysdk_icon_icon_view"), this);

        iconLayout = findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_icon_layout"));
        iconImage = findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_icon"));

        redLeft = findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_icon_redl"));
        redRight = findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_icon_redr"));
        redUp = findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_icon_redu"));
        redDown = findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_icon_redd"));

        iconWidth = iconImage.getLayoutParams().width;
        iconHeight = iconImage.getLayoutParams().height;

        initRotateAnimation();
    }

    private void updateRedDot() {

        // The dot shown faces into the screen: top edge shows the bottom dot, bottom shows the
        // top, left shows the right, and any other value shows the left.
        if (edge == 2 || edge == 3) {
            redLeft.setVisibility(View.INVISIBLE);
            redRight.setVisibility(View.INVISIBLE);

            if (edge == 2) {
                redUp.setVisibility(View.INVISIBLE);
                redDown.setVisibility(View.VISIBLE);
            } else {
                redDown.setVisibility(View.INVISIBLE);
                redUp.setVisibility(View.VISIBLE);
            }
        } else {
            redUp.setVisibility(View.INVISIBLE);

            if (edge == 0) {
                redLeft.setVisibility(View.INVISIBLE);
                redDown.setVisibility(View.INVISIBLE);

                redRight.setVisibility(View.VISIBLE);
            } else {
                redRight.setVisibility(View.INVISIBLE);
                redDown.setVisibility(View.INVISIBLE);

                redLeft.setVisibility(View.VISIBLE);
            }
        }
    }

    // 避免多线程更新bitmap ui crash，主线程直接添加，其他线程抛给主线程
    private void applyBitmap() {
        try {
            // Off the main thread the redraw is posted instead of touching the view directly.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                iconImage.setImageBitmap(iconBitmap);
            } else {
                taskExecutor.runOnMainThread(new IconRedrawTask(this));
            }
        } catch (Exception t) {
            Logger.logException("YSDK_ICON_VIEW", t);
        }
    }

    /**
     * initialize the rotate animation of the icon
     */
    private void initRotateAnimation() {

        if (rotateAnimation == null) {
            // Spins from 359 to 0 degrees about the center, 800 ms per turn, repeating until the
            // animation is cleared.
            rotateAnimation = new RotateAnimation(359.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            // set the interpolator of the animation
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(800);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
        }
    }

    /**
     * Fade the icon when the user is not interacting with
     */
    final void fadeIcon() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.5f);
        alphaAnimation.setDuration(300);
        // fillAfter keeps the icon at half opacity after the 300 ms fade ends.
        alphaAnimation.setFillAfter(true);
        iconImage.startAnimation(alphaAnimation);
    }


    final void hideIcon() {
        iconImage.setAlpha(1.0f);

        Logger.debug("YSDK_ICON_VIEW", "hideIcon edge : " + edge);
        // Without an animator the hide only logs and the icon stays in place.
        if (hideAnimator == null) {
            Logger.debug("YSDK_ICON_VIEW", "hideIconViewAnimator should not be null");
        } else {
            hideAnimator.hideToEdge(edge, this);
        }
    }


    public int getIconWidth() {
        return iconWidth;
    }

    /**
     * Specify the edge info
     *
     * @param edge 0 left, 1 right, 2 top, 3 bottom
     */
    public void setEdge(int edge) {
        this.edge = edge;
    }

    public void setBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            // The reference check skips redrawing the same bitmap; a null bitmap is logged and the
            // previous one is kept.
            if (iconBitmap == null || iconBitmap != bitmap) {
                this.iconBitmap = bitmap;
                applyBitmap();
            }
        } else {
            Logger.error("YSDK_ICON_VIEW", "Icon bitmap is Empty can`t update");
        }
    }

    public void setHideAnimator(IconHideAnimator hideAnimator) {
        this.hideAnimator = hideAnimator;
    }

    public void setRedDotVisible(boolean visible) {
        if (visible) {
            // Dot placement follows the current edge, so setEdge should be called first for it to
            // match.
            updateRedDot();
        } else {
            redRight.setVisibility(View.INVISIBLE);
            redLeft.setVisibility(View.INVISIBLE);
            redUp.setVisibility(View.INVISIBLE);
            redDown.setVisibility(View.INVISIBLE);
        }
    }

    public int getIconHeight() {
        return iconHeight;
    }

    /**
     * schedule the hidden
     */
    public void scheduleHide(boolean animated) {
        if (animated) {
            // The animated path delays the hide message by 300 ms; both paths are cancelled by a
            // later DOWN.
            handler.sendEmptyMessageDelayed(-1, 300);
        } else {
            handler.sendEmptyMessage(-1);
        }
    }

    public void postTouchUp() {
        // Even with zero delay the message is queued, so a DOWN that arrives before it runs can
        // still remove it.
        handler.sendEmptyMessageDelayed(1, 0);
    }


    public void startIconAnimation() {
        iconImage.startAnimation(rotateAnimation);
    }

    public void stopIconAnimation() {
        iconImage.clearAnimation();
    }

    /**
     * clear the animation associated to the icon view
     */
    public void clearIconAnimation() {
        // Only a started animation on the inner layout is cleared; the image spin is stopped
        // separately.
        if (iconLayout.getAnimation() != null && iconLayout.getAnimation().hasStarted()) {
            iconLayout.clearAnimation();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (hideAnimator != null && hideAnimator.isAnimating()) {
            // Returning false on DOWN means the rest of that gesture is not delivered to this
            // view.
            return false;
        }
        if (touchStrategy != null) {
            int act = event.getAction();
            switch (act) {
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_DOWN:
                    clearIconAnimation();
                    iconImage.startAnimation(rotateAnimation);
                    // remove the icon tuck task if the user touched the icon
                    handler.removeMessages(1);
                    handler.removeMessages(-1);
                    iconImage.setAlpha(1.0f);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    stopIconAnimation();
                    postTouchUp();
                    break;
                default:
                    break;
            }
            // Every action, including MOVE, reaches the strategy with the inner layout as the
            // view.
            touchStrategy.onTouchEvent(iconLayout, event);
        }
        // The event is consumed whenever no hide animation is running, even without a strategy.
        return true;
    }
}
