/*
 * Reads an exit record's time, in milliseconds since the epoch, for fetchExitInfo's cutoff.
 */
package com.alibaba.android.dingtalk.diagnosis;

import android.app.ApplicationExitInfo;

public final class ExitTimestamp {
    public static long getTimestamp(final ApplicationExitInfo exitInfo) {
        return exitInfo.getTimestamp();
    }
}
