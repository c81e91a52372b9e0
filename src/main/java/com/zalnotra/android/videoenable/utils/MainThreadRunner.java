package com.zalnotra.android.videoenable.utils;

/**
 * Runs work on the main thread: at once when already there, else posted to the main looper
 * (UiThreadUtils of the product page does it).
 */
public final class MainThreadRunner {

    private MainThreadRunner() {
    }

    public static void runOnMainThread(Runnable runnable) {
        // Forwards the runnable unchanged, null included; the threading rules are UiThreadUtils'.
        com.zalnotra.android.pdp.common.utils.UiThreadUtils.runOnUiThread(runnable);
    }
}
