package com.zalnotra.android.videoproduction.tixel.reactive.android;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executors;

/** Schedulers for the content cache: one thread, so cache reads and writes never overlap. */
public final class RxSchedulers {

    /**
     * One thread for the whole process: cache tasks run one at a time in the order they were
     * submitted.
     */
    private static final Scheduler CACHE = Schedulers.from(Executors.newSingleThreadExecutor());

    private RxSchedulers() {
    }

    public static Scheduler cacheScheduler() {
        return CACHE;
    }
}
