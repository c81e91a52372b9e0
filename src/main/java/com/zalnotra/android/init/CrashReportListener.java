package com.zalnotra.android.init;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;
import com.zalnotra.android.lifecycle.LifecycleManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Adds the app's state to crash reports: the Java crash listener answers it as a map, and the
 * native and ANR callbacks (registered with their flag) answer it as text.
 */
public class CrashReportListener implements IUTCrashCaughtListener, Callable<String> {

    /** The error code of the security component's start, when it failed (0: no failure). */
    public static volatile int SecurityErrorCode;

    /** The crash kinds this callback was registered for (0 for the Java crash listener). */
    private final int flags;

    public CrashReportListener() {
        // 0 marks the Java crash listener, as opposed to the native and ANR callbacks.
        this(0);
    }

    public CrashReportListener(int flags) {
        this.flags = flags;
    }

    /** The app's state when a crash is reported. */
    public static Map<String, Object> getExtraInfo() {
        // A new map on each call, so callers can add keys to it.
        Map<String, Object> info = new HashMap<>();
        // Read at crash time. The field is volatile so a code written on the starting thread is
        // seen here.
        info.put("securityErrorCode", SecurityErrorCode);
        // Lifecycle state may fail mid-crash; the report then lacks some or all of these keys.
        try {
            LifecycleManager lifecycle = LifecycleManager.getInstance();
            info.put("foreground", lifecycle.isInForeground());
            info.put("page", lifecycle.getPageName());
            info.put("activityCount", lifecycle.getActivityTasks().size());
        } catch (Throwable ignored) {
            // The state is best effort; a crash report goes out without it.
        }
        Runtime runtime = Runtime.getRuntime();
        // Heap bytes in use: a 256 MB total with 56 MB free gives 200 MB.
        info.put("usedMemory", runtime.totalMemory() - runtime.freeMemory());
        info.put("maxMemory", runtime.maxMemory());
        // This is the thread building the report, which may not be the crashing one; hence
        // "crashThread" below.
        info.put("thread", Thread.currentThread().getName());
        return info;
    }

    @Override
    public Map<String, Object> onCrashCaught(Thread thread, Throwable throwable) {
        Map<String, Object> info = getExtraInfo();
        if (thread != null) {
            info.put("crashThread", thread.getName());
        }
        return info;
    }

    @Override
    public String call() {
        Map<String, Object> info = getExtraInfo();
        // The flags appear only in the text form.
        info.put("flags", flags);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : info.entrySet()) {
            // One "key=value" per line, in HashMap order, so line order is not fixed.
            sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
        }
        return sb.toString();
    }
}
