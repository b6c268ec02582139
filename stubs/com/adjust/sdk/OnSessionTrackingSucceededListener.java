/*
 * Stand-in for the com.adjust.sdk attribution SDK (not served by the registry): only the members
 * that AdjustUtils calls.
 */
package com.adjust.sdk;

public interface OnSessionTrackingSucceededListener {
    void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess sessionSuccessResponseData);
}
