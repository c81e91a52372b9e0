/*
 * Static logging front that forwards info, warning and error calls to one shared Logger, which
 * setLogger can replace. Until a logger is set, getLogger lazily installs a NullLogger, so callers
 * never need a null check before logging.
 */
package com.alibaba.android.dingtalk.diagnosis.log;

public final class DiagnosisLog {
    /**
     * Volatile so that the double-checked read in getLogger sees a logger published by another
     * thread.
     */
    private static volatile Logger logger;

    public static void error(String message) {
        getLogger().log(Logger.LogLevel.Error, message);
    }

    /**
     * Only the Error level reaches the logger, through logEvent; the message text and the
     * exception are not passed on.
     */
    public static void error(String ignored, Exception e) {
        getLogger().logEvent(Logger.LogLevel.Error);
    }

    // Falls back to a logger that discards messages until one is set.
    private static Logger getLogger() {
        if (logger == null) {
            synchronized (DiagnosisLog.class) {
                if (logger == null) {
                    logger = new NullLogger();
                }
            }
        }
        return logger;
    }

    public static void info(String message) {
        // Null messages become an empty string, as in warning; error(String) passes null through
        // unchanged.
        if (message == null) {
            message = "";
        }
        getLogger().log(Logger.LogLevel.Info, message);
    }

    /**
     * Passing null is allowed: the next log call installs a fresh NullLogger.
     */
    public static synchronized void setLogger(Logger newLogger) {
        logger = newLogger;
    }

    public static void warning(String message) {
        if (message == null) {
            message = "";
        }
        getLogger().log(Logger.LogLevel.Warning, message);
    }

    public interface Logger {
        void log(LogLevel level, String message);

        void logEvent(LogLevel level);

        enum LogLevel {
            Debug,
            Info,
            Warning,
            Error
        }
    }
}
