package com.alvavia.android.login.widget.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that drops repeated clicks: a click within MIN_CLICK_INTERVAL_MS of the
 * last one that was let through is ignored, so a double tap does not send a form twice.
 */
public abstract class AbsSingleClickListener implements View.OnClickListener {
    public static final long MIN_CLICK_INTERVAL_MS = 600;

    /**
     * Kept per listener instance. One listener set on several views throttles all of them
     * together.
     */
    private long lastClickTime;

    /**
     * Final so that no subclass can skip the throttle; subclasses implement onSingleClick.
     */
    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // A value of 0 means no click has happened yet, so the first click always passes.
        // elapsedRealtime does not jump when the wall clock changes. Example: clicks at 1000, 1400
        // and 1700 ms; the one at 1400 is dropped (400 < 600) and the one at 1700 passes (700).
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL_MS) {
            return;
        }
        // Only a click that passes moves the window. Taps every 500 ms therefore pass every second
        // tap.
        lastClickTime = now;
        onSingleClick(v);
    }

    public abstract void onSingleClick(View v);
}
