/*
 * Static entry points over one Tracker created by CacheUtils2.createTracker when the class loads;
 * track forwards key-value pairs, report forwards throwables, and trackFormatted sends an id
 * detail.
 */
package com.taobao.taopai.tracking;

import android.taobao.windvane.cache.CacheUtils2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.Callable;

public final class TrackerHelper {

    private static final Tracker tracker = CacheUtils2.createTracker();

    /**
     *
     * @param keyValues Property items (Even number is [key,value]); Must be String
     */
    public static void track(String... keyValues) {
        tracker.trackEvent(keyValues);
    }

    public static void trackFormatted(@Nullable String exceptionId, Object... args) {
        // IdFormatCallable builds the id text lazily, so trackers that discard details never
        // format it.
        final Callable detail = new IdFormatCallable(args);
        CacheUtils2.createTracker().trackDetailed(exceptionId, detail);
    }

    public static final void report(@NonNull Throwable throwable) {
        tracker.report(throwable);
    }
}
