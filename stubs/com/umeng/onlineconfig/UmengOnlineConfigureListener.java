/*
 * Stand-in for the com.umeng online config SDK (not served by the registry): the listener told of
 * changed online params.
 */
package com.umeng.onlineconfig;

import org.json.JSONObject;

public interface UmengOnlineConfigureListener {
    void onDataReceived(JSONObject jsonObject);
}
