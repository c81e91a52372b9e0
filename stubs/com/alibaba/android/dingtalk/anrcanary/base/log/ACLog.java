// Stands in for com.alibaba.android.dingtalk.anrcanary.base.log.ACLog of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.anrcanary.base.log;

public interface ACLog {

    public interface Logger {
    }

    static Object b(String p0) {
        return null;
    }

    static boolean c(String p0, java.lang.Throwable p1) {
        return false;
    }

    static void debug(String p0) {
    }

    static void e(String p0) {
    }

    static void error(String p0) {
    }

    static void error(String p0, Object p1) {
    }

    static void exception(String p0, Object p1) {
    }

    static String i(String p0, java.lang.Exception p1) {
        return null;
    }

    static void info(String p0) {
    }

    static void logError(String p0) {
    }

    static void logThrowable(String p0, java.lang.Throwable p1) {
    }

    static void logWarn(String p0) {
    }

    static void printError(String p0, Object p1) {
    }

    static void trace(String p0) {
    }

    static void warn(String p0) {
    }
}
