package com.tencent.ysdk.module.icon;

/**
 * Stand-in for the contract of the "icon" module (not in the tree), as IconApi and YSDKInnerApi
 * call it.
 */
public interface IconInterface {
    void loadIcon();

    void hideIcon();

    void onResume();

    void onPause();

    void onDestroy();

    String getIconVersion();

    void showPopView(int scene);

    void setNotchSupport(boolean supported);
}
