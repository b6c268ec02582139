package com.tencent.ysdk.module.share.impl;

/**
 * Stand-in for the share result (not in the tree): the channel, whether the image was a screen
 * capture, the game's extInfo and the outcome (retCode, retMsg); url is set for URL shares.
 */
public class ShareRet {
    public static final int SUCCESS = 0;
    public static final int ERR_QQ_ERR_USER_CANCEL = 1001;
    public static final int ERR_QQ_ERR_COMM = 1002;
    public static final int ERR_BBS_ERR_COMM = 2001;
    public static final int ERR_BBS_USER_CANCEL = 2002;
    public static final int ERR_WX_ERR_USER_CANCEL = 3001;
    public static final int ERR_WX_ERR_AUTH_DENIED = 3002;
    public static final int ERR_WX_ERR_ERR_COMM = 3003;
    public static final int ERR_WX_ERR_UNSUPPORT = 3004;
    public static final int ERR_WX_ERR_SENT_FAILED = 3005;
    public static final int ERR_WX_ERR_UNKNOWN = 3006;

    public enum ShareType {
        QQFriend, QZone, WXFriend, WXTimeLine, BBS, QQFriendURL, QZoneURL, WXFriendURL, WXTimeLineURL
    }

    public int retCode = -1;
    public String retMsg = "";
    public String extInfo = "";
    public ShareType shareType;
    public boolean isFromCap;
    public String url = "";
}
