package com.tencent.ysdk.module.user.impl.freelogin;

import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.impl.freelogin.request.CloudCheckLoginResponse;

/**
 * Stand-in for the free login's result (not in the tree): the account the server's check of the
 * cloud login gives ("data": ret, errmsg, openid, token), with its single token as text.
 */
public class GuestLoginRet extends UserLoginRet {
    public String token = "";

    public void fillFrom(CloudCheckLoginResponse response) {
        if (response.data == null) {
            ret = 1;
            flag = 100105;
            msg = response.message;
            return;
        }
        ret = response.retCode == 0 ? 0 : 1;
        flag = response.retCode;
        msg = response.errMsg;
        open_id = response.data.optString("openid");
        token = response.data.optString("token");
    }
}
