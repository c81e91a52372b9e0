package com.zalnotra.android.videoproduction.tixel.reactive.android;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The schedulers the content catalog and its screens run on: results and progress are delivered
 * on the main thread, network and file work runs on the io pool.
 */
public final class SchedulerProvider {

    private SchedulerProvider() {
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }

    /** Where download progress and results are reported: the main thread, for the views. */
    public static Scheduler callbackScheduler() {
        // The same scheduler mainThread() returns.
        return AndroidSchedulers.mainThread();
    }

    /** Where requests and file work run. */
    public static Scheduler getScheduler() {
        return Schedulers.io();
    }
}
