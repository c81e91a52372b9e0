/*
 * Asks ActivityManager for at most one exit record matching the process name and pid, taking the
 * newest first as the platform orders them.
 */
package com.alibaba.android.dingtalk.diagnosis;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;

import java.util.List;

public final class HistoricalExitReasons {

    public static List<ApplicationExitInfo> getHistoricalExitReasons(
        final ActivityManager am, final String processName, final int pid
    ) {
        return am.getHistoricalProcessExitReasons(processName, pid, 1);
    }
}
