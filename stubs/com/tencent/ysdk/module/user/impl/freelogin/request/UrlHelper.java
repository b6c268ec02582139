package com.tencent.ysdk.module.user.impl.freelogin.request;

import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.framework.request.DomainResolver;

/**
 * Stand-in for the SDK's address book of server calls (not in the tree): a call's address is the
 * configured YSDK_URL followed by "/" and the call's name.
 */
public class UrlHelper {

    public static String getUrl(String key) {
        return DomainResolver.getInstance().resolve(Config.readConfig("YSDK_URL", "")) + "/" + key;
    }
}
