/*
 * Defers building an "id=%d" detail string until a tracker calls it.
 */
package com.taobao.taopai.tracking;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;

final class IdFormatCallable implements Callable {
    private final String format;
    private final Object[] args;

    IdFormatCallable(Object[] args) {
        this.format = "id=%d";
        this.args = args;
    }

    @NonNull
    @Override
    public final Object call() {
        // The first argument must be an integer type for %d, otherwise String.format throws.
        return String.format(format, args);
    }
}
