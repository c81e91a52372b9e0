package com.taobao.taopai.tracking;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.Callable;

/**
 * Base class for event and error reporting back ends.
 */
public abstract class Tracker {

    /**
     *
     * @param keyValues Property items (Even number is [key,value]); Must be String
     */
    public abstract void trackEvent(String... keyValues);

    /**
     * detail is evaluated lazily, so building it costs nothing when the tracker discards events.
     */
    public abstract void trackDetailed(@Nullable String exceptionId, @NonNull Callable detail);

    /**
     * Swallows every failure from reportError, so reporting can never crash the caller.
     */
    public final void report(@NonNull Throwable throwable) {
        try {
            reportError(throwable);
        } catch (Throwable ignored) {
            // no op
        }
    }

    protected abstract void reportError(@NonNull Throwable throwable);
}
