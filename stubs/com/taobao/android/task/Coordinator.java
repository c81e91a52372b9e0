// Stands in for com.taobao.android.task.Coordinator of an outside SDK: runs tagged tasks on a small
// background pool (a: by priority, b: by priority given after the task).
package com.taobao.android.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Coordinator {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "Coordinator");
        t.setDaemon(true);
        return t;
    });

    public Coordinator() {
    }

    public abstract static class TaggedRunnable implements Runnable {
    }

    public static Object a(int p0, Object task) {
        if (task instanceof Runnable) {
            POOL.execute((Runnable) task);
        }
        return null;
    }

    public static Object b(Object task, java.lang.Integer p1) {
        if (task instanceof Runnable) {
            POOL.execute((Runnable) task);
        }
        return null;
    }
}
