/*
 * Reads the pid of the process that an exit record describes.
 */
package com.alibaba.android.dingtalk.diagnosis.base;

import android.app.ApplicationExitInfo;

public final class ExitPid {
    public static int getPid(final ApplicationExitInfo exitInfo) {
        return exitInfo.getPid();
    }
}
