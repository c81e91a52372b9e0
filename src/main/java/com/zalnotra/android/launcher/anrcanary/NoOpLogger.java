/*
 * Implements DiagnosisLog.Logger with empty methods, so any event or message given to it is
 * discarded.
 */
package com.zalnotra.android.launcher.anrcanary;

import com.alibaba.android.dingtalk.diagnosis.log.DiagnosisLog;

/**
 * A no-op logger for DiagnosisLog.
 */
final class NoOpLogger implements DiagnosisLog.Logger {
    @Override
    public final void logEvent(DiagnosisLog.Logger.LogLevel logLevel) {
    }

    @Override
    public final void log(DiagnosisLog.Logger.LogLevel logLevel, String s) {
    }
}
