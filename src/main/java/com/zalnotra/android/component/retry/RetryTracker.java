package com.zalnotra.android.component.retry;

/**
 * Result of a page's load that the retry layout watches: a failure with its error code, or the
 * success after a retry.
 */
public class RetryTracker {

    /**
     * Passes all four values unchanged to RetryMonitor.reportMtopResult.
     */
    public static void track(String bizScene, String errorCode, String pageAPI, boolean success) {
        RetryMonitor.reportMtopResult(bizScene, errorCode, pageAPI, success);
    }
}
