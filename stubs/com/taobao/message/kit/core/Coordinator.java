// Stands in for com.taobao.message.kit.core.Coordinator of the message SDK: runs the SDK's tasks off the calling
// thread, on a small pool of daemon threads.
package com.taobao.message.kit.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class Coordinator {
    private static final AtomicInteger COUNT = new AtomicInteger();
    private static final ExecutorService POOL = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "msg-coordinator-" + COUNT.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    public static void execute(Runnable task) {
        POOL.execute(task);
    }

    public static void doBackgroundTask(Runnable task) {
        POOL.execute(task);
    }

    public static void post(Runnable task) {
        POOL.execute(task);
    }

    public static void runTask(Runnable task) {
        POOL.execute(task);
    }

    public static void submit(Runnable task) {
        POOL.execute(task);
    }

    /** Runs a c_2 task in the background. */
    public static void b(c_2 task) {
        POOL.execute(task);
    }
}
