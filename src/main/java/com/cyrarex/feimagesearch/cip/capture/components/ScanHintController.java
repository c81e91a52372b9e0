package com.cyrarex.feimagesearch.cip.capture.components;

import android.app.Activity;
import android.os.SystemClock;

/**
 * Keeps track of the first-run scan hint of the image search capture page: the header tells
 * it when the hint was shown, and the page asks whether it is still on screen (the header
 * hides it again after HINT_DURATION_MS).
 */
public class ScanHintController {
    public static final long HINT_DURATION_MS = 4500L;

    private final Activity activity;
    /**
     * -1 means the hint was never shown; elapsedRealtime is never negative, so any recorded time
     * counts as shown.
     */
    private long shownAt = -1;

    public ScanHintController(Activity activity) {
        this.activity = activity;
    }

    /** The hint was just shown. */
    public void onShowScanHint() {
        shownAt = SystemClock.elapsedRealtime();
    }

    /** The hint was shown and its time on screen has not run out. */
    public boolean isScanHintShowing() {
        // E.g. shown at 10,000 ms: it counts as showing at 14,499 but not at 14,500. A finishing
        // activity always counts as hidden.
        return shownAt >= 0 && SystemClock.elapsedRealtime() - shownAt < HINT_DURATION_MS
                && activity != null && !activity.isFinishing();
    }
}
