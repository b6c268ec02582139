/*
 * A full-screen share chooser overlay that is added directly to the current activity's
 * WindowManager. Construction inflates the layout by resource name and wires the five target
 * buttons, plus the panel itself, to one click handler. show attaches the view or lays it out
 * again, resizes the button icons and loads the screenshot preview; hide removes it. A click on a
 * target button calls the SharePanelListener, shows a toast and hides the panel. A click elsewhere
 * on the panel just hides it.
 */
package com.tencent.ysdk.module.share.impl;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.ysdk.framework.SdkManager;
import com.tencent.ysdk.libware.ui.DisplayUtil;
import com.tencent.ysdk.libware.ui.res.ResourceUtil;

/**
 * Share panel.
 */
public class SharePanel extends RelativeLayout implements View.OnClickListener {

  private LinearLayout buttonContainer;
  TextView bbsButton;
  private TextView wxButton;
  private TextView wxTimelineButton;
  private TextView qqButton;
  private TextView qzoneButton;
  private ImageView screenshotView;
  /**
   * Set by show and cleared by hide; while it is true, show returns at once.
   */
  private boolean shown = false;
  private SharePanelListener listener;
  private Context context;
  private boolean bbsVisible;

  private WindowManager windowManager;
  /**
   * Package-visible bitmap used as the BBS button icon; while it is null, show starts a
   * ScreenshotLoadTask instead.
   */
  Bitmap screenshot;

  /**
   * These names are resolved through ResourceUtil at runtime, so they must match the packaged
   * resource names exactly.
   */
  private final String panelLayoutResName = "com_tencent_ysdk_share_panel_view";
  private final String landPanelLayoutResName = "com_tencent_ysdk_share_panel_view_land";
  private final String containerResName = "com_tencent_ysdk_container";//btncontainer
  private final String bbsResName = "com_tencent_ysdk_bbs";//腾讯频道
  private final String wxResName = "com_tencent_ysdk_wx";//微信好友
  private final String wxTimelineResName = "com_tencent_ysdk_wx_time_line";//朋友圈
  private final String qqResName = "com_tencent_ysdk_qq";//QQ好友
  private final String qzoneResName = "com_tencent_ysdk_qzone";//QQ空间
  private final String screenshotResName = "com_tencent_ysdk_screenshot";//截图

  /**
   * 点击事件的回调接口.
   */
  public interface SharePanelListener {

    /**
     * 微信好友.
     */
    void onWxFriendClick();

    /**
     * 微信朋友圈.
     */
    void onWxTimelineClick();

    /**
     * QQ好友.
     */
    void onQqClick();

    /**
     * QQ空间.
     */
    void onQzoneClick();

    /**
     * 腾讯频道.
     */
    void onBbsClick();
  }

  /**
   * Instantiates a new Share panel.
   *
   * @param context the context
   */
  public SharePanel(Context context) {
    super(context);
    this.context = context;
    initViews();
    bindClickListeners();
  }

  /**
   * Init views.
   */
  private void initViews() {
    // Always inflates the landscape layout, with this panel as the root it attaches to.
    LayoutInflater
        .from(context)
        .inflate(ResourceUtil.getLayoutId(landPanelLayoutResName),
            this);
    buttonContainer = (LinearLayout) findViewById(ResourceUtil.getId(containerResName));
    bbsButton = (TextView) findViewById(ResourceUtil.getId(bbsResName));
    wxButton = (TextView) findViewById(ResourceUtil.getId(wxResName));
    wxTimelineButton = (TextView) findViewById(ResourceUtil.getId(wxTimelineResName));
    qqButton = (TextView) findViewById(ResourceUtil.getId(qqResName));
    qzoneButton = (TextView) findViewById(ResourceUtil.getId(qzoneResName));
  }

  /**
   * Bind click listeners.
   */
  private void bindClickListeners() {
    bbsButton.setOnClickListener(this);
    wxButton.setOnClickListener(this);
    wxTimelineButton.setOnClickListener(this);
    qqButton.setOnClickListener(this);
    qzoneButton.setOnClickListener(this);
    // The panel listens too, so a tap outside the buttons reaches onClick with v == this.
    setOnClickListener(this);
  }

  private void showSharingToast() {
    Toast.makeText(context, "正在分享...", Toast.LENGTH_LONG).show();
  }

  private void scaleIconDrawables() {
    try {
      // The dp value is converted to pixels for the screen density; for example, 54 dp at density
      // 3.0 is about 162 px.
      int iconSize = DisplayUtil.dip2px(getContext(), 54.0F);
      Rect bounds = new Rect(0, 0, iconSize, iconSize);

      // Index 1 is the top drawable. setBounds is required because setCompoundDrawables, unlike
      // the WithIntrinsicBounds variant, uses the bounds already set.
      Drawable bbsDrawable = bbsButton.getCompoundDrawables()[1];
      bbsDrawable.setBounds(bounds);
      bbsButton.setCompoundDrawables(null, bbsDrawable, null, null);

      Drawable wxDrawable = wxButton.getCompoundDrawables()[1];
      wxDrawable.setBounds(bounds);
      wxButton.setCompoundDrawables(null, wxDrawable, null, null);

      Drawable wxTimelineDrawable = wxTimelineButton.getCompoundDrawables()[1];
      wxTimelineDrawable.setBounds(bounds);
      wxTimelineButton.setCompoundDrawables(null, wxTimelineDrawable, null, null);

      Drawable qqDrawable = qqButton.getCompoundDrawables()[1];
      qqDrawable.setBounds(bounds);
      qqButton.setCompoundDrawables(null, qqDrawable, null, null);

      Drawable qzoneDrawable = qzoneButton.getCompoundDrawables()[1];
      qzoneDrawable.setBounds(bounds);
      qzoneButton.setCompoundDrawables(null, qzoneDrawable, null, null);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Load screenshot preview.
   */
  private void loadScreenshotPreview() {
    if (bbsButton == null) {
      return;
    }
    // A ready screenshot replaces the BBS icon at the same 54 dp square as the other icons.
    if (screenshot != null) {
      Drawable drawable = new BitmapDrawable(screenshot);
      int iconSize = DisplayUtil.dip2px(bbsButton.getContext(), 54.0F);
      Rect bounds = new Rect(0, 0, iconSize, iconSize);
      drawable.setBounds(bounds);
      bbsButton.setCompoundDrawables(null, drawable, null, null);
    } else {
      // Otherwise loading goes to a ScreenshotLoadTask on a new plain thread, which receives this
      // panel.
      new Thread(new ScreenshotLoadTask(this)).start();
    }
  }

  /**
   * Looked up lazily from the SDK's current activity, then cached for later show and hide calls.
   */
  private WindowManager getWindowManager() {
    if (windowManager == null) {
      windowManager = (WindowManager) SdkManager.getInstance().getCurrentActivity()
          .getSystemService(Context.WINDOW_SERVICE);
    }
    return windowManager;
  }

  public void show() {
    if (shown) {
      return;
    }
    // 添加分享面板到windowManager
    windowManager = getWindowManager();
    // A sub-panel window that fills its parent with a translucent pixel format.
    WindowManager.LayoutParams lp =
        new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
    lp.format = PixelFormat.TRANSLUCENT;

    // Adding a view that already has a parent would throw, so an attached panel is updated in
    // place.
    if (getParent() == null) {
      windowManager.addView(this, lp);
    } else {
      // update layout
      windowManager.updateViewLayout(this, lp);
    }

    scaleIconDrawables();
    loadScreenshotPreview();

    RelativeLayout.LayoutParams containerParam =
        (RelativeLayout.LayoutParams) buttonContainer.getLayoutParams();

    // Setting the container's own params back on it requests a new layout pass.
    buttonContainer.setLayoutParams(containerParam);

    setVisibility(View.VISIBLE);
    setFocusable(true);
    setFocusableInTouchMode(true);
    // Focus and clickability let the panel take touches instead of passing them to the activity
    // below.
    requestFocus();
    setClickable(true);
    shown = true;
  }

  /**
   * Sets screenshot.
   *
   * @param screenshot the screenshot
   */
  public void setScreenshot(Bitmap screenshot) {
    try {
      // Works only on the preview ImageView; the screenshot field used for the BBS icon is not
      // changed here.
      screenshotView = (ImageView) findViewById(ResourceUtil.getId(screenshotResName));
      // A null or recycled bitmap leaves the preview as it was.
      if (screenshot == null || screenshot.isRecycled()) {
        return;
      }
      screenshotView.setImageBitmap(screenshot);

      //调整截图大小

      int height = screenshot.getHeight();
      int width = screenshot.getWidth();

      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) screenshotView
          .getLayoutParams();
      int orientation = context.getResources().getConfiguration().orientation;
      // The preview is scaled by 1/1.5 in portrait and 1/2.5 otherwise, and the cast truncates.
      // For example, 1080 x 1920 in portrait gives 720 x 1280, and 1920 x 1080 in landscape gives
      // 768 x 432.
      if (orientation == Configuration.ORIENTATION_PORTRAIT) {
        params.height = (int) (height / 1.5);
        params.width = (int) (width / 1.5);
      } else {
        params.height = (int) (height / 2.5);
        params.width = (int) (width / 2.5);
      }
      screenshotView.setLayoutParams(params);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Sets listener.
   *
   * @param listener the listener
   */
  public void setListener(SharePanelListener listener) {
    this.listener = listener;
  }

  public void setBbsVisible(boolean bbsVisible) {
    // GONE also frees the button's space in the container, unlike INVISIBLE.
    this.bbsVisible = bbsVisible;
    if (!bbsVisible) {
      bbsButton.setVisibility(GONE);
    } else {
      bbsButton.setVisibility(VISIBLE);
    }
  }

  /**
   * Hide.
   */
  public void hide() {
    // 移除分享面板从windowManager
    windowManager = getWindowManager();
    // Expects the panel to be attached; unlike show, hide does not check the shown flag.
    windowManager.removeView(this);
    shown = false;
  }

  @Override
  public void onClick(View v) {
    // Without a listener, a click only closes the panel.
    if (listener == null) {
      hide();
      return;
    }
    if (v == bbsButton) {
      listener.onBbsClick();
    } else if (v == wxButton) {
      listener.onWxFriendClick();
    } else if (v == wxTimelineButton) {
      listener.onWxTimelineClick();
    } else if (v == qqButton) {
      listener.onQqClick();
    } else if (v == qzoneButton) {
      listener.onQzoneClick();
    }
    // A tap on the panel background is not a share, so no toast is shown for it.
    if (v != this) {
      showSharingToast();
    }
    hide();
  }
}
