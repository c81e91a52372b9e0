/*
 * Forwards clicks to onDebouncedClick, but drops a click on the same view id that arrives less
 * than 500 ms after the previous click.
 */
package com.alvavia.android.address.widget.listener;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    private final static long CLICK_LATENCY_MS = 500;
    private long lastClickTime = 0;
    private int lastViewId = 0;

    @Override
    public void onClick(View view) {
        long now = System.currentTimeMillis();
        int vid = view.getId();
        
        if (vid != lastViewId || now - lastClickTime >= CLICK_LATENCY_MS) {
            onDebouncedClick();
        }
        
        // Dropped clicks also reset the timer, so taps at 0, 300 and 600 ms fire only once.
        lastClickTime = now;
        lastViewId = vid;
    }

    public abstract void onDebouncedClick();
}
