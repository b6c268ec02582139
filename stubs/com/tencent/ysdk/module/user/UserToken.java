package com.tencent.ysdk.module.user;

/**
 * Stand-in for a login token (not in the tree). type: 1 QQ access, 2 QQ pay, 3 WX access,
 * 4 WX refresh, 5 guest pay, 6 free-login access; expiration in seconds since the epoch.
 */
public class UserToken {
    public int type;
    public String value = "";
    public long expiration;

    public UserToken() {
    }

    public UserToken(UserToken other) {
        this.type = other.type;
        this.value = other.value;
        this.expiration = other.expiration;
    }
}
