/*
 * Logger that DiagnosisLog installs when none is set; log forwards to logEvent, and neither
 * produces output.
 */
package com.alibaba.android.dingtalk.diagnosis.log;

final class NullLogger implements DiagnosisLog.Logger {
    @Override
    public final void log(LogLevel level, String ignored) {
        logEvent(level);
    }

    @Override
    public final void logEvent(LogLevel level) {
        level.ordinal();
    }
}
