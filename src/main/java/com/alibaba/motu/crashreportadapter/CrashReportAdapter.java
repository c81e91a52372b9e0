package com.alibaba.motu.crashreportadapter;

/*
 * Missing class of the crash-report adapter SDK, named by thread.CrashTaskExecutor; kept with the first
 * commit's crash-report adapter files. It holds the type of the adapter's background work.
 */
public final class CrashReportAdapter {

    /**
     * Not instantiable; the class only holds the Task type.
     */
    private CrashReportAdapter() {
    }

    /** A piece of report work that CrashTaskExecutor runs on one of its low-priority threads. */
    public interface Task extends Runnable {
    }
}
