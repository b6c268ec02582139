package com.tencent.ysdk.framework;

import com.tencent.ysdk.module.stat.ErrorReporter;

import java.util.Map;

/**
 * Stand-in for the SDK's upload of its start-up timings (not in the tree): reports the
 * init_time_1..7 map as one stat event.
 */
public class InitStatUploadTask implements Runnable {
    private final SdkManager sdkManager;
    private final Map timings;

    public InitStatUploadTask(SdkManager sdkManager, Map timings) {
        this.sdkManager = sdkManager;
        this.timings = timings;
    }

    @Override
    public void run() {
        ErrorReporter.report("YSDK_INIT_TIME", 0, "sdk " + sdkManager.getSdkVersion() + " init", timings,
                System.currentTimeMillis(), true);
    }
}
