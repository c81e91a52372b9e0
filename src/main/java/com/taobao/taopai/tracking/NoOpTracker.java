/*
 * Tracker whose methods all ignore their arguments; detail Callables are never called, so no
 * detail text is ever formatted.
 */
package com.taobao.taopai.tracking;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.Callable;

public final class NoOpTracker extends Tracker {

    @Override
    public final void trackEvent(String... keyValues) {
    }

    @Override
    public final void trackDetailed(@Nullable String exceptionId, @NonNull Callable detail) {

    }

    @Override
    public final void reportError(@NonNull Throwable throwable) {

    }
}
