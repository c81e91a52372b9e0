/*
 * Three outcome categories for an ANR canary report.
 */
package com.zalnotra.android.launcher.anrcanary;

public enum ANRCanaryReportType {
    MISTAKE_REPORT, // 误上报
    FAIL_REPORT,    // 收集信息失败
    SUCCESS_REPORT; // 收集信息成功
}
