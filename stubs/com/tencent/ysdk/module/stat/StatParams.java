package com.tencent.ysdk.module.stat;

/**
 * Stand-in for the SDK's stat parameters (not in the tree): the sequence number of stat events,
 * which a warm launch starts again.
 */
public class StatParams {
    private static int sequence = 0;

    public static synchronized int nextSequence() {
        return ++sequence;
    }

    public static synchronized void resetSequence() {
        sequence = 0;
    }
}
