package com.zalnotra.android.videoproduction.tixel.reactive.android;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** Schedulers for work off the main thread (frame decoding, file work). */
public final class BackgroundSchedulers {

    private BackgroundSchedulers() {
    }

    /**
     * The shared io pool, the same scheduler SchedulerProvider.getScheduler() returns.
     */
    public static Scheduler worker() {
        return Schedulers.io();
    }
}
