/*
 * Opens the trace of an exit record; IOException passes to the caller, and the platform returns
 * null when it kept no trace.
 */
package com.alibaba.android.dingtalk.diagnosis.base;

import android.app.ApplicationExitInfo;

import java.io.IOException;
import java.io.InputStream;

public final class ExitTraceStream {
    public static InputStream getTraceStream(final ApplicationExitInfo exitInfo) throws IOException {
        return exitInfo.getTraceInputStream();
    }
}
