/*
 * Runnable whose run does nothing, for call sites that require a Runnable.
 */
package com.zalnotra.android.launcher;

final class NoOpRunnable implements Runnable {
    @Override
    public final void run() {
    }
}
