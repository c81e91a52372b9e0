package com.alvavia.android.payment.utils;

import android.util.Log;

import com.taobao.message.kit.core.BaseTask2;
import com.ut.mini.UTAnalytics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Readiness of the payment pages' tracking, and a single background thread on which tracking
 * tasks run one after another.
 */
public final class PaymentTrackingHelper {
    private static final String TAG = "PaymentTrackingHelper";
    private static volatile boolean initialized;
    private static ExecutorService executor;

    private PaymentTrackingHelper() {
    }

    /**
     * Makes sure the UT tracker can be reached; true when it can. The check is made once and
     * remembered after it succeeds.
     */
    public static synchronized boolean ensureInitialized() {
        // Only success is remembered; after a failure the next call checks again.
        if (initialized) {
            return true;
        }
        try {
            // Any throwable from the tracker counts as not ready.
            initialized = UTAnalytics.getInstance() != null;
        } catch (Throwable e) {
            Log.w(TAG, "tracking not ready", e);
            initialized = false;
        }
        return initialized;
    }

    /** Runs the task on the tracking thread; a null task is ignored. */
    public static synchronized void submitTask(BaseTask2 task) {
        if (task == null) {
            return;
        }
        if (executor == null) {
            // Created with the first task. It has one thread, so tasks run in the order they were
            // submitted.
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(task);
    }
}
