package com.tencent.ysdk.libware.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SDK's JSON object (not in the tree): an org.json object parsed from a reply.
 */
public class SafeJsonObject extends JSONObject {

    public SafeJsonObject(String json) throws JSONException {
        super(json);
    }
}
