/*
 * Receives error events and reports that carry a numeric value and two strings.
 */
package com.zalnotra.android.rocket.pha.core;

public interface PhaReportListener {
    void onError(String event);
    void onReport(Number value, String exPointr, String message);
}
