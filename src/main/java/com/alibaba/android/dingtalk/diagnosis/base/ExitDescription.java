/*
 * Reads an exit record's description text, which ProcessExitInfo scans for a crash marker.
 */
package com.alibaba.android.dingtalk.diagnosis.base;

import android.app.ApplicationExitInfo;

public final class ExitDescription {
    public static String getDescription(final ApplicationExitInfo exitInfo) {
        return exitInfo.getDescription();
    }
}
