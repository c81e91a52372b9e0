/*
 * Reads the process name stored in an exit record, for ProcessExitInfo to copy.
 */
package com.alibaba.android.dingtalk.diagnosis.base;

import android.app.ApplicationExitInfo;

public final class ExitProcessName {
    public static String getProcessName(final ApplicationExitInfo exitInfo) {
        return exitInfo.getProcessName();
    }
}
