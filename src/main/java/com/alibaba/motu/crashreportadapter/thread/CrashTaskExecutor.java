/*
 * Runs crash-report tasks off the caller's thread on a lazily created pool of three low-priority
 * threads. execute creates the static executor on its first call and then submits each
 * CrashReportAdapter.Task to it. CrashThreadFactory names and prioritizes every thread the pool
 * makes.
 */
package com.alibaba.motu.crashreportadapter.thread;

import com.alibaba.motu.crashreportadapter.CrashReportAdapter;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class CrashTaskExecutor {

    /**
     * Shared by all factory instances, so thread names keep counting up: CrashReporterAdapter:0,
     * CrashReporterAdapter:1, and so on.
     */
    public static final AtomicInteger threadCounter = new AtomicInteger();
    public static ScheduledExecutorService executor = null;
    public static CrashTaskExecutor instance = null;

    /**
     * execute a {@link Runnable}.
     */
    public synchronized void execute(CrashReportAdapter.Task task) {
        // Any Throwable from creating the pool or from submitting is swallowed, so a task that
        // cannot be submitted is dropped and the caller is not told.
        try {
            if (executor == null) {
                executor = Executors.newScheduledThreadPool(3, new CrashThreadFactory());
            }

            executor.submit(task);
        } catch (Throwable e) {
        }
    }

    /**
     * <code>CrashThreadFactory</code> is a {@link ThreadFactory}.
     */
    static final class CrashThreadFactory implements ThreadFactory {
        @Override
        public final Thread newThread(final Runnable runnable) {
            final int index = threadCounter.getAndIncrement();
            final Thread t = new Thread(runnable, "CrashReporterAdapter:" + index);
            t.setPriority(Thread.MIN_PRIORITY);
            return t;
        }
    }
}
