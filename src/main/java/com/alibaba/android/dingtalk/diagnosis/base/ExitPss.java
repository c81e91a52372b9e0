/*
 * Reads an exit record's last proportional set size, in kilobytes.
 */
package com.alibaba.android.dingtalk.diagnosis.base;

import android.app.ApplicationExitInfo;

public final class ExitPss {
    public static long getPss(final ApplicationExitInfo exitInfo) {
        return exitInfo.getPss();
    }
}
