/*
 * Builds and drives a floating menu panel: a row of icon tabs loaded from IconManager, an avatar
 * icon, and an optional screen-capture button, all over a dark background. refresh fills the
 * avatar and the tab row. slideFrom and hideMenu animate the panel in from and out to the screen
 * side, and adjustLayout positions it for the current orientation. Touches, the back key and
 * ItemClickListener share the view's package-visible state: the parallel items and itemViews
 * lists, the isAnimating guard and the current tab's name, start time and URL. That state is
 * reported as a tab-duration event whenever the tab changes or is reset.
 */
package com.tencent.ysdk.module.icon.impl.floatmenu;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ysdk.framework.UserInfoCache;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.network.DeviceInfo;
import com.tencent.ysdk.libware.ui.DisplayUtil;
import com.tencent.ysdk.libware.ui.res.ResourceUtil;
import com.tencent.ysdk.libware.util.StringUtil;
import com.tencent.ysdk.module.icon.impl.IconReporter;
import com.tencent.ysdk.module.icon.impl.view.UserBucket;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 浮窗
 */
public class FloatMenuView extends LinearLayout implements View.OnTouchListener {

    private Context context;

    /**
     * Public flag for callers to mark the panel as on screen; volatile so a write is visible
     * across threads.
     */
    public volatile boolean showing = false;

    /**
     * Raw lists kept index-aligned: items holds IconItem entries from IconManager, and itemViews
     * holds the IconItemView built for the same index.
     */
    List items;
    List itemViews;

    private static final int backgroundColor = Color.parseColor("#0A0B16");
    private TextView captureButton;
    private ImageView messageIcon;
    LinearLayout itemContainer;
    private View floatWindow;
    private View spacer; // 用于占位
    /**
     * Set outside this class; while true, back-key and touch dismissal are ignored so a second
     * animation cannot start over a running one.
     */
    boolean isAnimating;

    String tabName = ""; // float Tab 打开时的名称
    long tabShowStart = 0; // float Tab 打开的起始时间
    String h5Url = ""; // float Tab 打开的H5地址
    /**
     * Set to true by each successful loadItems and sent along with every tab-duration report.
     */
    private boolean needShowFirstIcon;

    int selectedIndex = 0;


    // 触摸数据
    private int downY;
    private int downX;
    private VelocityTracker velocityTracker;
    private float velocityX;
    private int lastX;
    private int visibleCount;


    /**
     * Inflates the layout into this view and looks up its children, so every findViewById below
     * depends on that layout's ids.
     */
    public FloatMenuView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(
                ResourceUtil.getLayoutId("com_tencent_ysdk_icon_float_menu_view"), this);
        setOrientation(HORIZONTAL);
        this.context = context;
        floatWindow = findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_floatwindow"));
        floatWindow.setBackgroundColor(backgroundColor);
        messageIcon = (ImageView) findViewById(ResourceUtil
                .getId("com_tencent_ysdk_icon_xiaoxi_icon"));
        captureButton = (TextView) findViewById(ResourceUtil
                .getId("com_tencent_ysdk_icon_float_view_screen_capture"));
        // 截图开关
        boolean canCatchScreen = Config.isSwitchEnabled("YSDK_ICON_CAPTURE_SWITCH",false);
        // The capture switch defaults to false, so the button stays hidden unless the config
        // explicitly enables it.
        if(!canCatchScreen){
            captureButton.setVisibility(View.GONE);
        }

        // Called after inflation so the spacer is inserted at index 0, ahead of the inflated
        // content.
        addPlaceHoldView(context);
        setupClickListeners();
    }

    /**
     * 添加位于最前面的占位view，默认隐藏
     * @param context context
     */
    private void addPlaceHoldView(Context context) {
        spacer = new View(context);
        spacer.setBackgroundColor(backgroundColor);
        // Starts at zero width; adjustLayout later widens it in landscape.
        ViewGroup.LayoutParams layoutParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        spacer.setLayoutParams(layoutParams);
        spacer.setVisibility(View.GONE);
        this.addView(spacer, 0);
    }

    // 跟踪touch事件
    private void trackMovement(MotionEvent event) {
        // Obtained lazily and recycled on ACTION_UP, so each gesture gets a fresh tracker.
        if (null == velocityTracker) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

    }

    /**
     * Shows the pressed image for the view matching selectedView by reference and the normal image
     * for every other visible item.
     */
    void selectItem(IconItemView selectedView) {
        if (items != null && itemViews != null) {

            int iconViewNum = Config.readConfig("YSDK_ICON_MAX_NUM", 10);
            // Same cap as loadItems, giving min(size, max): with max 10, 4 items give 4 and 12
            // items give 10.
            visibleCount = items.size() <= (iconViewNum - 1) ? items.size() : iconViewNum;

            for (int i = 0; i < visibleCount; i++) {
                IconItem iconItem = (IconItem) items.get(i);
                IconItemView iconView = (IconItemView) itemViews.get(i);
                boolean isClicked = false;
                if (selectedView == iconView) {
                    isClicked = true;
                }
                iconItem.loadImage(iconView.iconImage, isClicked);
            }
        }

    }

    // 退出动画
    private void hideMenu(final boolean isDispose) {

        // The side comes from the saved X for the logged-in user: with a 1080 px wide screen, any
        // saved X below 540 counts as the left half.
        int savedX = UserBucket.getSavedX(UserApi.getInstance().getLoginRecord().open_id);
        boolean isOnTheLeft = savedX < DisplayUtil.getScreenWidth(context) / 2;
        // 禁用item点击
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            itemContainer.getChildAt(i).setClickable(false);
        }

        TranslateAnimation hideAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, isOnTheLeft ? -1f : 1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);
        hideAnimation.setDuration(400);
        hideAnimation.setRepeatCount(0);
        hideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        hideAnimation.setAnimationListener(new HideAnimationListener(this, isDispose));

        floatWindow.startAnimation(hideAnimation);

    }


    private void setupClickListeners() {
        // 截图点击
        captureButton.setOnClickListener(new CaptureClickListener(this));

        messageIcon.setOnClickListener(new IconClickListener(this));
    }

    private class RelationListener implements UserRelationListener {

        @Override
        public void OnRelationNotify(UserRelationRet relationRet) {
            // Only a successful reply (ret 0) of info type 1 is used; any other reply is just
            // logged.
            if (relationRet.ret == 0 && 1 == relationRet.info_type) {
                // Any exception while reading the first person or caching it is printed and
                // swallowed, leaving the avatar unchanged.
                try {
                    PersonInfo person = (PersonInfo) relationRet.persons
                            .firstElement();
                    UserInfoCache.getInstance().put(person.openId,
                            person.nickName, person.pictureMiddle);
                    UserInfoCache.getInstance().loadAvatar(messageIcon);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Logger.debug("query user info is bad");
            }
        }
    }


    private void loadUserInfo() {
        UserLoginRet loginRecord = UserApi.getInstance().getLoginRecord();
        // On a cache miss the avatar is filled asynchronously through RelationListener; on a hit
        // it is loaded at once.
        if (StringUtil.isEmpty(UserInfoCache.getInstance().get(loginRecord.open_id))) {
            UserApi.getInstance().queryUserInfo(ePlatform.getEnum(loginRecord.platform),
                    new RelationListener());
        } else {
            UserInfoCache.getInstance().loadAvatar(messageIcon);
        }
    }

    private void loadItems() {
        itemContainer = (LinearLayout) findViewById(ResourceUtil
                .getId("com_tencent_ysdk_icon_float_view_vertical_Item"));
        // Clears the previous row so refresh can be called repeatedly without duplicating tabs.
        itemContainer.removeAllViews();
        items = IconManager.getInstance().getItems();
        itemViews = new ArrayList();
        // If IconManager returns null, the row stays empty and loaded keeps its previous value.
        if (items != null) {
            int allIconViewNum = Config.readConfig("YSDK_ICON_MAX_NUM", 10);
            visibleCount = items.size() <= (allIconViewNum - 1) ? items.size() : allIconViewNum;
            loaded = true;
            needShowFirstIcon = true;
            for (int k = 0; k < visibleCount; k++) {
                IconItem iconItem = (IconItem) items.get(k);
                String title = iconItem.getTitle();
                IconItemView iconView = new IconItemView(context);
                itemViews.add(iconView);
                iconView.titleView.setText(title);
                iconItem.loadImage(iconView.iconImage, false);
                // The red dot is recomputed from the stored red-point id and timestamp, not taken
                // from the parsed JSON flag.
                if (iconItem.updateHasRed()) {
                    iconView.showRedDot(true);
                } else {
                    iconView.showRedDot(false);
                }
                // Each listener keeps its own index k, which later becomes selectedIndex and the
                // reported position.
                iconView.setOnClickListener(new ItemClickListener(this, iconItem, iconView, k));
                itemContainer.addView(iconView, k);
            }
        }
    }

    /**
     * Set to true only by loadItems when a non-null item list was read.
     */
    boolean loaded = false;


    /**
     * Loads the avatar first and then rebuilds the tab row.
     */
    public void refresh() {
        loadUserInfo();
        loadItems();
    }

    /**
     * Must only run after trackMovement has created the tracker; it is nulled so the next
     * trackMovement obtains a new one.
     */
    private void recycleVelocityTracker() {
        velocityTracker.recycle();
        velocityTracker = null;
    }

    private int computeXVelocity() {
        // Units of 1000 give pixels per second; a negative X value means a leftward movement.
        velocityTracker.computeCurrentVelocity(1000);
        return (int) velocityTracker.getXVelocity();
    }

    /**
     * 根据屏幕方向来调整浮窗的布局
     */
    public void adjustLayout(WindowManager.LayoutParams params, Point position) {

        int screenOri = DeviceInfo.getOrientation(getContext());
        // 屏幕方向 宽
        if (screenOri == Configuration.ORIENTATION_LANDSCAPE) {
            spacer.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = spacer.getLayoutParams();
            layoutParams.width = position.x;
            spacer.setLayoutParams(layoutParams);

            // 屏幕方向 窄
        } else if (screenOri == Configuration.ORIENTATION_PORTRAIT) {
            spacer.setVisibility(View.GONE);
            params.y = position.y;

        }

    }

    /**
     * 动画 从左(或右)侧滑入
     */
    public void slideFrom(boolean isOnTheLeft) {
        // Moves from one full width off the given side back to the panel's resting place over 300
        // ms.
        TranslateAnimation showAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, isOnTheLeft ? -1f : 1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);
        showAnimation.setDuration(300);
        showAnimation.setRepeatCount(0);

        showAnimation.setAnimationListener(new ShowAnimationListener(this));

        floatWindow.startAnimation(showAnimation);
    }

    final void reportTabDuration() {
        // Reports nothing while no tab is open. For example, a tab opened at 1000 and reported at
        // 4500 sends a showDuration of "3500".
        if (!TextUtils.isEmpty(tabName)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("iconName", tabName);
            params.put("showDuration", String.valueOf(System.currentTimeMillis() - tabShowStart));
            params.put("firstIconName", ((IconItem) items.get(0)).getTitle());
            params.put("needShowFirstIcon", String.valueOf(needShowFirstIcon));
            params.put("loadH5", h5Url);
            IconReporter.report("YSDK_Icon_FLOAT_TAB_DURATION", 0, "tabShowDuration", params);
        }
    }

    /**
     * Reports the open tab and then clears it, so a second call in a row reports nothing.
     */
    public void resetTabState() {
        reportTabDuration();
        tabName = "";
        tabShowStart = 0;
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Acts on key release only, so one press dismisses the panel once, and the event is
        // consumed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !isAnimating) {
            hideMenu(true);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Rect listRect = new Rect();
        // Bounds of the tab row in screen coordinates, used to tell whether the gesture began
        // outside it.
        itemContainer.getGlobalVisibleRect(listRect);

        trackMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                // A new gesture starts without the last one's move.
                lastX = downX;
                velocityX = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                lastX = (int) event.getX();
                velocityX = computeXVelocity();

                break;
            case MotionEvent.ACTION_UP:
                if (!isAnimating) {
                    // Dismisses on a leftward fling moving more than 10 px at under -100 px/s, or
                    // on any touch that began outside the tab row.
                    if ((Math.abs(lastX - downX) > 10 && velocityX < -100)
                            || !listRect.contains(downX, downY/* 用最初按下时的坐标 */)) {
                        // 消失
                        hideMenu(true);
                    }
                }

                recycleVelocityTracker();
                break;
        }

        // Returning false leaves the event to other handlers, so child clicks still work.
        return false;
    }

}
