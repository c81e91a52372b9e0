/*
 * Builds one shared RxJava scheduler on AsyncTask's thread pool executor when the class is first
 * loaded.
 */
package com.taobao.tixel.reactivex;

import android.os.AsyncTask;

import io.reactivex.internal.schedulers.ExecutorScheduler;

public final class ReactiveHelpers {
    public static final ExecutorScheduler threadPoolScheduler;

    static {
        threadPoolScheduler = new ExecutorScheduler(AsyncTask.THREAD_POOL_EXECUTOR, false);
        ExecutorScheduler serialScheduler = new ExecutorScheduler(AsyncTask.SERIAL_EXECUTOR, false);
    }
}
