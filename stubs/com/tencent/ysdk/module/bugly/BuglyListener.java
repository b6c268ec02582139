package com.tencent.ysdk.module.bugly;

/**
 * Stand-in for the game's crash listener (not in the tree): asked for extra data and a message to
 * attach to a crash report.
 */
public interface BuglyListener {
    byte[] OnCrashExtDataNotify();

    String OnCrashExtMessageNotify();
}
