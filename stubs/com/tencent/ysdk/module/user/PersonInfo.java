package com.tencent.ysdk.module.user;

/**
 * Stand-in for a user's public profile (not in the tree).
 */
public class PersonInfo {
    public String openId = "";
    public String nickName = "";
    public String pictureMiddle = "";
}
