/*
 * Reads an exit record's last resident set size, in kilobytes.
 */
package com.alibaba.android.dingtalk.diagnosis.base;

import android.app.ApplicationExitInfo;

public final class ExitRss {
    public static long getRss(final ApplicationExitInfo exitInfo) {
        return exitInfo.getRss();
    }
}
