package com.tencent.ysdk.module.AntiAddiction.listener;

import com.tencent.ysdk.module.AntiAddiction.model.CertificationRect;

/**
 * Stand-in for the game's certification query callback (not in the tree).
 */
public interface QueryCertificationCallback {
    void onQueryCertification(CertificationRect rect);
}
