/*
 * Owns the overlay windows of the floating icon feature: the draggable icon, the dock it can be
 * dropped on, the slide-out float menu with a full-screen overlay behind it, and an H5 browser
 * panel. All windows go through one WindowManager taken from the current activity and use params
 * built by createLayoutParams. Icon views are created lazily by ensureViews, which the show
 * methods call first. IconEventListener then drives moveIcon, showDockAt and snapIconToEdge during
 * a drag, and the snapped position is saved per user. closeAllView tears everything down and
 * clears the singleton so the next getInstance starts fresh.
 */
package com.tencent.ysdk.module.icon.impl;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.tencent.ysdk.framework.SdkManager;
import com.tencent.ysdk.framework.web.browser.H5Browser;
import com.tencent.ysdk.framework.web.browser.H5BrowserFactory;
import com.tencent.ysdk.libware.ui.DisplayUtil;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.network.DeviceInfo;
import com.tencent.ysdk.libware.thread.ThreadManager;
import com.tencent.ysdk.libware.util.StringUtil;
import com.tencent.ysdk.libware.util.UrlEncoder;
import com.tencent.ysdk.module.icon.IconApi;
import com.tencent.ysdk.module.icon.impl.floatmenu.DockView;
import com.tencent.ysdk.module.icon.impl.floatmenu.FloatMenuView;
import com.tencent.ysdk.module.icon.impl.floatmenu.IconManager;
import com.tencent.ysdk.module.icon.impl.floatmenu.view.GestureRecognizer;
import com.tencent.ysdk.module.icon.impl.view.HideIconViewAnimator;
import com.tencent.ysdk.module.icon.impl.view.IconHideAnimator;
import com.tencent.ysdk.module.icon.impl.view.IconView;
import com.tencent.ysdk.module.icon.impl.view.TouchStrategy;
import com.tencent.ysdk.module.icon.impl.floatmenu.view.TouchStrategyFactory;
import com.tencent.ysdk.module.icon.impl.view.UserBucket;
import com.tencent.ysdk.module.stat.ErrorReporter;
import com.tencent.ysdk.module.stat.StatConstants;
import com.tencent.ysdk.module.user.UserApi;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class IconWindowManager {

    /**
     * Set each time the float menu is shown; it stays -1 until then.
     */
    static long lastFloatShowTime = -1;
    private static volatile IconWindowManager instance;
    /**
     * Static, so a sandbox setting survives closeAllView and is applied to every positioner that
     * ensureViews creates later.
     */
    private static boolean sandboxFlag;
    H5Browser h5Browser;
    IconView iconView;
    TouchStrategy iconPositioner;
    GestureRecognizer touchRecognizer;
    IconHideAnimator iconAnimator;
    /**
     * Icon position at the start of a drag, filled by IconEventListener.onMoveStart and read by
     * buildMoveStats.
     */
    Point prePosition = new Point();
    FloatMenuView floatMenu;
    DockView dockView;
    private View overlayView;
    /**
     * Guards ensureViews so the positioner, gesture recognizer, icon view and hide animator are
     * built once per icon lifetime; closeAllView resets it.
     */
    private boolean iconCreated;
    private boolean floatShowing = false;
    private boolean iconShowing = false;

    /**
     * Cached by getIconParams; this same object is mutated and passed to every updateViewLayout
     * call for the icon.
     */
    private WindowManager.LayoutParams iconLayoutParams;

    private WindowManager windowManager;

    private ThreadManager threadExecutor = ThreadManager.getInstance();

    private TouchStrategy.TouchListener iconListener =
            new IconEventListener(this);
    private GestureRecognizer.Listener gestureListener = new GestureCallback(this);

    /**
     * The menu and dock are built eagerly from the activity that is current at the first
     * getInstance, while the icon views wait for ensureViews.
     */
    private IconWindowManager() {
        floatMenu = new FloatMenuView(SdkManager.getInstance().getCurrentActivity());
        dockView = new DockView(SdkManager.getInstance().getCurrentActivity());
    }

    // edge codes: 0 left, 1 right, 2 top, 3 bottom
    private int getScreenEdge(int screenOrientation, int x, int y, int screenWidth,
                              int screenHeight) {
        // In portrait, the top and bottom bands are half the screen width tall. For example,
        // 1080x1920 gives bands of 540, so y=300 is top (2), y=1500 (> 1380) is bottom (3), and
        // y=800 with x=700 (> 540) is right (1).
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {

            int cornerHeight = screenWidth / 2;
            if (y < cornerHeight) {
                return 2;
            }
            if (y > (screenHeight - cornerHeight)) {
                return 3;
            }
            return x > cornerHeight ? 1 : 0;
        } else if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {

            // In landscape, the left and right bands are half the screen height wide. For example,
            // 1920x1080 gives 540, so x=300 is left (0), x=1500 (> 1380) is right (1), and x=1000
            // is top or bottom depending on whether y is below 540.
            int cornerHeight = screenHeight / 2;
            if (x < cornerHeight) {
                return 0;
            } else if (x <= (screenWidth - cornerHeight)) {
                return y < cornerHeight ? 2 : 3;
            } else {
                return 1;
            }
        }
        // Any other orientation value falls back to left.
        return 0;
    }

    public static IconWindowManager getInstance() {
        if (instance == null) {
            // The lock is IconApi.class, the same monitor that IconApi.getInstance uses.
            synchronized (IconApi.class) {
                if (instance == null) {
                    instance = new IconWindowManager();
                }
            }
        }
        return instance;
    }

    // 快速贴近最近边
    void snapIconToEdge(int edge) {
        if (null != iconView) {

            // Snapping makes the icon fully opaque again before scheduleHide receives the flag
            // computed below.
            iconView.setAlpha(1.0F);

            int screenWidth = DisplayUtil
                    .getWindowWidth(SdkManager.getInstance().getCurrentActivity());
            Logger.info("YSDK MyWindowManager",
                    "screenWindowWidth : " + screenWidth);
            DisplayUtil
                    .getScreenHeight(SdkManager.getInstance().getCurrentActivity());
            // This height is subtracted from the right-hand target x, so a right snap ends that
            // many pixels short of the window width.
            int yNavigationBar =
                    DisplayUtil
                            .getNavigationBarHeight(SdkManager.getInstance().getCurrentActivity());

            int[] location = new int[2];
            // The starting point is the view's current on-screen coordinates, not its layout
            // params.
            iconView.getLocationOnScreen(location);
            int xPosition = location[0];
            int yPosition = location[1];
            boolean alpha;// 标记是否添加透明度
            // For edge 1 on a 1080-wide window with a 120-wide icon and no navigation bar, x
            // becomes 960. The flag is true only if the icon started more than 90 px left of the
            // edge, e.g. x=800 (< 990) but not x=1000. Bottom snaps to whichever side holds the
            // icon's centre and always sets the flag. Top, and left (which covers any other code),
            // zero the matching coordinate.
            switch (edge) {
                case 1:
                    alpha = xPosition < screenWidth - 90;
                    xPosition = screenWidth - iconView.getWidth() - yNavigationBar;
                    break;
                case 2:
                    alpha = yPosition > 90;
                    yPosition = 0;
                    break;
                case 3:
                    if ((xPosition + iconView.getWidth() / 2) > (screenWidth / 2)) {
                        xPosition = screenWidth - iconView.getWidth() - yNavigationBar;
                    } else {
                        xPosition = 0;
                    }
                    alpha = true;
                    break;
                default:
                    alpha = xPosition > 90;
                    xPosition = 0;
                    break;
            }

            Point position = new Point(xPosition, yPosition);
            // The touch strategy may move the target into its allowed area before the target is
            // applied.
            iconPositioner.clampPoint(iconView, position);

            int resultX = position.x;
            int resultY = position.y;

            // A hidden icon is made visible first, because updateIconLayout ignores icons that are
            // not visible.
            if (iconView.getVisibility() != View.VISIBLE) {
                iconView.setVisibility(View.VISIBLE);
            }
            // The snapped position is saved for the user, and the icon's window may extend beyond
            // screen limits.
            updateIconLayout(resultX, resultY, true, true);

            boolean hasFloatPoint = IconManager.getInstance().hasRedPoint();
            iconView.setRedDotVisible(hasFloatPoint);

            iconView.scheduleHide(alpha);
        }
    }

    void showDockAt(int xPosition, int yPosition) {
        // The dock is attached, and the overlay too once the float menu has created it; attachView
        // skips views already in a window, so repeated onMove calls only update the highlight.
        attachView(dockView, true);
        dockView.setHighlighted(dockView.isInDockArea(xPosition, yPosition));
        attachView(overlayView, true);
    }

    /**
     * Does nothing unless the icon exists and is VISIBLE. needTouchFlag adds
     * FLAG_LAYOUT_NO_LIMITS, and addCache saves the position under the logged-in user's open_id,
     * where getIconParams reads it back.
     */
    final void updateIconLayout(int resultX, int resultY, boolean addCache,
                                boolean needTouchFlag) {
        if (null != iconView) {

            if (iconView.getVisibility() == View.VISIBLE) {
                WindowManager.LayoutParams param = getIconParams();
                param.x = resultX;
                param.y = resultY;

                if (needTouchFlag) {
                    param.flags =
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                } else {
                    param.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                }

                // The edge is computed from the new coordinates before the window moves, then
                // handed to the view.
                final int toEdge = computeEdge(param.x, param.y);

                getWindowManager().updateViewLayout(iconView, param);
                iconView.setEdge(toEdge);

                if (addCache) {
                    UserBucket.savePosition(UserApi.getInstance().getLoginRecord().open_id,
                            param.x, param.y);
                }
            }
        }
    }

    /**
     * Keeps the whole icon inside the window and needs iconView. For example, with a 1080-wide
     * window and a 120-wide icon, x=-20 becomes 0 and x=1000 becomes 960.
     */
    private void clampToScreen(Point position) {
        int screenWidth = DisplayUtil
                .getWindowWidth(SdkManager.getInstance().getCurrentActivity());
        int screenHeight = DisplayUtil
                .getWindowHeight(SdkManager.getInstance().getCurrentActivity());

        if (position.x < 0) {
            position.x = 0;
        }
        if (position.y < 0) {
            position.y = 0;
        }
        if (position.x > (screenWidth - iconView.getIconWidth())) {
            position.x = screenWidth - iconView.getIconWidth();
        }
        if (position.y > (screenHeight - iconView.getIconHeight())) {
            position.y = screenHeight - iconView.getIconHeight();
        }
    }

    final void moveIcon(int xPosition, int yPosition) {
        // Drag steps neither save the position nor set FLAG_LAYOUT_NO_LIMITS.
        updateIconLayout(xPosition, yPosition, false, false);
    }

    /**
     * Matches on the screen borders are checked first; any other position falls back to the band
     * test in getScreenEdge.
     */
    private int computeEdge(int xPosition, int yPosition) {

        int screenWidth = DisplayUtil
                .getScreenWidth(SdkManager.getInstance().getCurrentActivity());

        int screenHeight = DisplayUtil
                .getScreenHeight(SdkManager.getInstance().getCurrentActivity());
        Rect screenRect = iconPositioner.getScreenRect();
        int screenOrientation = DeviceInfo.getOrientation(SdkManager.getInstance().getCurrentActivity());
        // Without a screen rectangle from the positioner, the raw screen size is the reference and
        // each border needs an exact match.
        if (null == screenRect) {
            Logger.info("YSDK MyWindowManager", "screenRect is null");
            if (xPosition == 0) {
                return 0;
            } else if (xPosition == screenWidth - iconView.getWidth()) {
                return 1;
            } else if (yPosition <= 0) {
                return 2;
            } else if (yPosition == screenHeight - iconView.getHeight()) {
                return 3;
            }
            return getScreenEdge(screenOrientation, xPosition, yPosition, screenWidth,
                    screenHeight);
        }

        // Left is matched loosely: any x up to one icon width past the rectangle's left edge
        // counts, so with left 0 and width 120, x=100 gives 0. Right and bottom need an exact
        // match.
        if (xPosition <= screenRect.left + iconView.getWidth()) {
            return 0;
        } else if (xPosition == screenRect.right - iconView.getWidth()) {
            return 1;
        } else if (yPosition <= screenRect.top) {
            return 2;
        } else if (yPosition == screenRect.bottom - iconView.getHeight()) {
            return 3;
        }
        return getScreenEdge(screenOrientation, xPosition, yPosition, screenWidth,
                screenHeight);
    }

    /**
     * Empty URLs are rejected before any view is created; otherwise the update runs as an
     * IconUpdateTask on the shared thread executor.
     */
    private void loadIconUrl(String updateUrl) {

        if (TextUtils.isEmpty(updateUrl)) {
            Logger.error("YSDK MyWindowManager", "Icon URL is Empty can`t update");
            return;
        }
        ensureViews();
        if (!TextUtils.isEmpty(updateUrl)) {
            this.threadExecutor.submit(new IconUpdateTask(this, updateUrl));
        }
    }

    private void ensureViews() {
        if (iconCreated) {
            return;
        }

        // Order matters here: the positioner must exist before the IconView that uses it, and the
        // IconView must exist before getIconParams, which reads its size.
        iconPositioner = TouchStrategyFactory.create(SdkManager.getInstance().getCurrentActivity(), iconListener);
        iconPositioner.setSandboxMode(sandboxFlag);
        touchRecognizer = new GestureRecognizer(SdkManager.getInstance().getCurrentActivity(), gestureListener);
        iconView = new IconView(SdkManager.getInstance().getCurrentActivity(), iconPositioner);
        iconAnimator = new HideIconViewAnimator(getIconParams());
        iconView.setHideAnimator((HideIconViewAnimator) iconAnimator);

        iconCreated = true;
    }

    /**
     * Positions are formatted as "{x,y}" strings: the before position comes from prePosition and
     * the after position from the icon's current params.
     */
    private Map buildMoveStats() {
        Map subDimensionMap = new HashMap();

        subDimensionMap.put("iconPrePosition", "{" + prePosition.x + "," + prePosition.y + "}");

        WindowManager.LayoutParams params = getIconParams();
        subDimensionMap.put("iconAftPosition", "{" + params.x +
                "," + params.y + "}");
        return subDimensionMap;
    }

    final void reportMove() {
        ErrorReporter.report("YSDK_Icon_Move_Icon", 0,
                "icon move", buildMoveStats(), System.currentTimeMillis(), true);
    }

    /**
     * Built once and cached. The size comes from the icon view, so ensureViews must have created
     * it first; the start position is the one last saved for the current open_id.
     */
    final WindowManager.LayoutParams getIconParams() {
        if (null != iconLayoutParams) {
            return iconLayoutParams;
        }

        iconLayoutParams = createLayoutParams();
        iconLayoutParams.width = iconView.getIconWidth();
        iconLayoutParams.height = iconView.getIconHeight();

        int locationXFromStorage = UserBucket
                .getSavedX(UserApi.getInstance().getLoginRecord().open_id);
        int locationYFromStorage = UserBucket
                .getSavedY(UserApi.getInstance().getLoginRecord().open_id);
        Point iconPosition = new Point(locationXFromStorage, locationYFromStorage);
        iconLayoutParams.x = iconPosition.x;
        iconLayoutParams.y = iconPosition.y;

        Logger.info("YSDK MyWindowManager", "init x : " + iconPosition.x +
                " , y : " + iconPosition.y
                + " , locationXFromStorage : " + locationXFromStorage + " , locationYFromStorage :" +
                " " + locationYFromStorage);
        iconLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        return iconLayoutParams;
    }

    /**
     * Places the H5 panel by percentages of the window. With a 100 px menu on a 1000 px window,
     * percentageX = 100 - 100*2*100/1000 = 80. percentageY is 100 in landscape, where the offset
     * stays 0; in portrait it shrinks by the clamped y of a (0,0) touch point as a share of the
     * window height.
     */
    private void initH5Float() {

        ensureViews();
        int menuWidth = floatMenu.getWidth();
        int menuXDefaultPosition = 0;

        int screenOrientation = DeviceInfo.getOrientation(SdkManager.getInstance().getCurrentActivity());
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {

            Point point = new Point(0, 0);
            iconPositioner.clampTouchPoint(iconView, point);
            menuXDefaultPosition = point.y;
        }

        float percentageX =
                100 - (menuWidth * 2 * 100) /
                        (float) DisplayUtil
                                .getWindowWidth(SdkManager.getInstance().getCurrentActivity());
        float percentageY = 100 - (menuXDefaultPosition * 100) /
                (float) DisplayUtil
                        .getWindowHeight(SdkManager.getInstance().getCurrentActivity());

        // Each call creates a new browser, replacing any previous reference, and registers
        // H5BrowserCallback as its listener.
        h5Browser = H5BrowserFactory.create(
                1,
                SdkManager.getInstance().getCurrentActivity(), percentageX, percentageY);
        h5Browser
                .setMode(H5Browser.Mode.FLOAT_MENU);

        h5Browser.setListener(new H5BrowserCallback(this));
    }

    /**
     * Adds the view with its own layout params only when it has no parent, and removes it only
     * when it has one, so repeated calls change nothing. A null view is ignored, and window errors
     * are logged rather than thrown.
     */
    public void attachView(View view, boolean enable) {
        if (view == null) {
            return;
        }
        try {
            if (enable) {
                if (view.getParent() == null) {
                    getWindowManager().addView(view, view.getLayoutParams());
                }
            } else {
                if (view.getParent() != null) {
                    getWindowManager().removeView(view);
                }

            }
        } catch (Exception e) {
            Logger.logException("YSDK MyWindowManager", e);
        }
    }

    public synchronized void showIconWindow(String updateUrl) {
        Logger.info("YSDK MyWindowManager", "showIconWindow");

        // Views are ensured before the config checks, so a disabled icon is still built but is
        // never added to a window.
        ensureViews();

        if (!IconManager.getInstance().isIconEnabled()) {
            Logger.info("YSDK MyWindowManager",
                    "icon can't be showed by config ");
            return;
        }

        if (!IconManager.getInstance().isSandboxAllowed()) {
            Logger.info("YSDK MyWindowManager",
                    "icon can't be showed by sandbox config ");
            return;
        }

        // The dock gets full-screen params and is marked showing here, but it is only attached
        // later, when a drag calls showDockAt.
        WindowManager.LayoutParams params = createLayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dockView.setLayoutParams(params);
        dockView.isShowing = true;

        WindowManager.LayoutParams iconParams = getIconParams();

        Point point = new Point(iconParams.x, iconParams.y);
        // The saved position is clamped to the current window, then written back so that the view
        // and its params agree.
        clampToScreen(point);

        iconParams.x = point.x;
        iconParams.y = point.y;
        iconView.setLayoutParams(iconParams);

        int edge = computeEdge(iconParams.x, iconParams.y);
        // An icon that is already in a window is updated rather than added a second time.
        if (iconView.getParent() != null) {
            getWindowManager().updateViewLayout(iconView, iconParams);
        } else {
            getWindowManager().addView(iconView, iconParams);
        }

        iconView.setEdge(edge);

        // The icon URL load starts only after the view is in place; an empty URL just logs an
        // error.
        loadIconUrl(updateUrl);

        boolean hasFloatPoint = IconManager.getInstance().hasRedPoint();
        iconView.setRedDotVisible(hasFloatPoint);
        iconView.setVisibility(View.VISIBLE);
        iconShowing = true;

        iconView.startIconAnimation();
        iconView.scheduleHide(true);

        IconReporter.reportAction("YSDK_Icon_SHOW_ICON", 0,
                "showIconWindow", null, StatConstants.StatAction.Show, "icon");
    }

    /**
     * initH5Float creates a fresh browser on every call, so any earlier panel reference is
     * replaced.
     */
    public void showH5Float(boolean singleWebMode) {
        initH5Float();
        h5Browser.setSingleWebMode(singleWebMode);
        h5Browser.setVisibility(View.VISIBLE);
    }

    public H5Browser loadUrlInH5Async(String jumpUrl) {

        Logger.info("YSDK MyWindowManager", "loadUrlInH5Async");
        // An empty URL returns null without creating a browser.
        if (StringUtil.isEmpty(jumpUrl)) {
            Logger.error("YSDK MyWindowManager", "jumpUrl is null");
            return null;
        }
        initH5Float();

        // The version, package name, orientation, a fixed scene value and the SDK version are
        // appended as query parameters.
        String url = UrlEncoder
                .appendParam(
                        jumpUrl,
                        "version=" + IconApi.getInstance()
                                .getIconVersion() +
                                "&pkgname=" + SdkManager.getInstance().getAppContext()
                                .getPackageName() +
                                "&gameScreenDir=" + DeviceInfo.getOrientation(SdkManager.getInstance().getCurrentActivity()) +
                                "&scene=20180701" +
                                "&YSDKVersion=" + SdkManager.getInstance().getSdkVersion());
        h5Browser.loadUrl(url);
        h5Browser.setVisibility(View.VISIBLE);
        return h5Browser;
    }

    public void notifyStateChange() {
        // ensureViews creates the icon if needed, so the red dot is set even before the icon has
        // been shown.
        ensureViews();

        if (iconView != null) {
            Log.d(IconUtils.TAG, "Icon notifyStateChange updateViewRed point");
            boolean hasFloatPoint = IconManager.getInstance().hasRedPoint();
            iconView.setRedDotVisible(hasFloatPoint);
        } else {
            Log.d(IconUtils.TAG,
                    "Icon notifyStateChange has no Icon to be show");
        }
    }

    /**
     * Stored statically and pushed to the current positioner if one exists.
     */
    public void setSandboxFlag(boolean sandboxFlag) {
        IconWindowManager.sandboxFlag = sandboxFlag;
        if (iconPositioner != null) {
            iconPositioner.setSandboxMode(sandboxFlag);
        }
    }

    /**
     * The icon is only hidden, not removed from its window, so updateIconLayout skips it until
     * snapIconToEdge or showIconWindow makes it visible again.
     */
    public void hideIconWindow() {
        Logger.info("YSDK MyWindowManager", "hideIconWindow");

        if (null != iconView) {

            iconView.setVisibility(View.GONE);
            iconShowing = false;
        }
    }

    public void showFloatWindow() {

        Logger.info("YSDK MyWindowManager", "showFloatWindow");

        if (!IconManager.getInstance().isIconEnabled()) {
            Logger.info("YSDK MyWindowManager",
                    "float menu can't be showed by config ");
            return;
        }

        if (!IconManager.getInstance().isSandboxAllowed()) {
            Logger.info("YSDK MyWindowManager",
                    "float menu can't be showed by sandbox config ");
            return;
        }

        ensureViews();

        floatMenu.refresh();

        // The menu gets fresh params with WRAP_CONTENT width and no-limits layout; its gravity is
        // later changed to start and vertical centre.
        WindowManager.LayoutParams iconParams = createLayoutParams();

        iconParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        iconParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

        // The positioner clamps a (0,0) touch point for the menu, and adjustLayout uses the result
        // to place the menu.
        Point point = new Point(0, 0);
        iconPositioner.clampTouchPoint(floatMenu, point);
        Logger.info("YSDK MyWindowManager", point.toString());
        DisplayUtil.getWindowHeight(SdkManager.getInstance().getCurrentActivity());
        floatMenu.adjustLayout(iconParams, point);
        iconParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;

        floatMenu.setLayoutParams(iconParams);

        floatMenu.slideFrom(true);
        lastFloatShowTime = System.currentTimeMillis();

        // The full-screen overlay is created once and reused; OverlayClickListener handles taps on
        // it.
        if (overlayView == null) {
            overlayView = new View(SdkManager.getInstance().getCurrentActivity());
            overlayView.setOnClickListener(new OverlayClickListener(this));
        }

        overlayView.setVisibility(View.VISIBLE);
        WindowManager.LayoutParams params = createLayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        overlayView.setLayoutParams(params);

        floatMenu.showing = true;

        // The overlay is attached before the menu, so it is the earlier of the two windows.
        attachView(overlayView, true);
        attachView(floatMenu, true);
        this.floatShowing = true;

        // A random UUID with its hyphens removed, 32 hex characters, tags this show in the page
        // report.
        String traceID = UUID.randomUUID().toString().replace("-", "");
        IconReporter.reportPageAction("YSDK_Icon_FLOAT_SHOW", 0,
                "showFloatWindow", null,
                StatConstants.StatPage.FloatWindow, "1", traceID, StatConstants.StatAction.Show, "floatWindow");
    }

    public void hideFloatWindow() {

        Logger.info("YSDK MyWindowManager", "hideFloatWindow");

        // Each view is null-checked, so this also runs after closeAllView has cleared them.
        if (null != floatMenu) {
            attachView(floatMenu, false);
            floatShowing = false;
        }
        if (null != overlayView) {
            overlayView.setVisibility(View.GONE);
            attachView(overlayView, false);
        }
    }

    /**
     * Drops only the listener and the reference; the browser's visibility is not changed here.
     */
    public void removeH5Async() {
        Logger.info("YSDK MyWindowManager", "removeH5Async");
        if (h5Browser != null) {
            h5Browser.setListener(null);
            h5Browser = null;

        }
    }

    /**
     * Fetched once from the activity that is current at first use and cached for this instance.
     * closeAllView discards the instance, so a new manager fetches it again.
     */
    public WindowManager getWindowManager() {
        if (this.windowManager == null) {
            this.windowManager = (WindowManager) SdkManager.getInstance().getCurrentActivity()
                    .getSystemService(Context.WINDOW_SERVICE);
        }
        return this.windowManager;
    }

    /**
     * The lifecycle hooks only log.
     */
    public void onResume() {
        Logger.info("YSDK MyWindowManager", "onResume");
    }

    public void onPause() {
        Logger.info("YSDK MyWindowManager", "onPause");
    }

    /**
     * Removes each window, swallowing errors for views that were never attached, and nulls the
     * references. Clearing instance makes the next getInstance build a new manager with new menu
     * and dock views.
     */
    public void closeAllView() {

        Logger.info(
                "YSDK MyWindowManager",
                "closeAllView");
        if (h5Browser != null) {
            removeH5Async();
            h5Browser = null;
        }
        if (null != iconView) {
            iconView.setVisibility(View.GONE);
            iconView.stopIconAnimation();
            try {
                getWindowManager().removeView(iconView);
            } catch (Exception e) {
            }
            iconView = null;
            // Resetting iconCreated lets ensureViews rebuild the icon if this instance is still
            // used.
            iconCreated = false;
        }
        if (null != floatMenu) {
            floatMenu.setVisibility(View.GONE);
            try {
                getWindowManager().removeView(floatMenu);
            } catch (Exception e) {
            }

            floatMenu = null;
        }

        if (null != dockView) {
            dockView.setVisibility(View.GONE);
            try {
                getWindowManager().removeView(dockView);
            } catch (Exception e) {
            }

            dockView = null;
        }
        if (null != overlayView) {
            overlayView.setVisibility(View.GONE);
            try {
                getWindowManager().removeView(overlayView);
            } catch (Exception e) {
            }

            overlayView = null;
        }

        instance = null;

    }

    /**
     * Each call returns a new panel-type params object. Gravity LEFT|TOP makes x and y offsets
     * from the top-left, and on Android P and later the window may draw into short-edge display
     * cutouts.
     */
    public WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params =
                new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        return params;
    }

}
