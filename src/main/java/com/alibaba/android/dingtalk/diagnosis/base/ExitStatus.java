/*
 * Reads an exit record's status value, for ProcessExitInfo to copy.
 */
package com.alibaba.android.dingtalk.diagnosis.base;

import android.app.ApplicationExitInfo;

public final class ExitStatus {
    public static int getStatus(final ApplicationExitInfo exitInfo) {
        return exitInfo.getStatus();
    }
}
