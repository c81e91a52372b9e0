package com.zalnotra.android.cpx;

import android.content.Context;

import java.util.Map;

/**
 * Host hooks for running tasks, the current user and error reporting.
 */
public interface CpxEnvironment {

    /**
     * Hands r to the host to run; name identifies the task.
     */
    void execute(Runnable r, String name);

    String getUserId();

    void report(Context context, String tag, String errorCode, Throwable error,
               Thread thread, Map<String, Object> additionFields);

}
