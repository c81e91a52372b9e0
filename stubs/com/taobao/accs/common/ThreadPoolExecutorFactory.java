// Stand-in for the ACCS worker pool (com.taobao.accs.common.ThreadPoolExecutorFactory).
package com.taobao.accs.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolExecutorFactory {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "accs-worker");
        t.setDaemon(true);
        return t;
    });

    public static void execute(Runnable task) {
        if (task != null) {
            POOL.execute(task);
        }
    }
}
