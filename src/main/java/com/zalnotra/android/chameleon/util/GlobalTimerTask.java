package com.zalnotra.android.chameleon.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.view.DXMRVSliderLayoutWidgetNode;
import com.taobao.android.dinamicx.view.DXNativeAutoLoopRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The global timer's tick, every 4 seconds on the main looper: each registered slider that is on
 * screen turns to its next page (all at the same moment), and each registered Chameleon hears the
 * "globalTimer" event (event name and interval guessed; no template shows them).
 */
public class GlobalTimerTask implements Runnable {

    static final long INTERVAL_MS = 4 * 1000L;
    static final String TIMER_EVENT = "globalTimer";

    private final CMLGlobalTimer timer;

    public GlobalTimerTask(CMLGlobalTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        // Iterates over a copy so registrations that change during the tick cannot break the loop.
        for (WeakReference<DXMRVSliderLayoutWidgetNode> ref : new ArrayList<>(timer.widgetNodeRefs.values())) {
            DXMRVSliderLayoutWidgetNode node = ref.get();
            View view = node != null && node.getWRView() != null ? node.getWRView().get() : null;
            // isShown needs the view and its ancestors visible and attached, so hidden or detached
            // sliders stay put.
            if (view instanceof DXNativeAutoLoopRecyclerView && view.isShown()) {
                DXNativeAutoLoopRecyclerView slider = (DXNativeAutoLoopRecyclerView) view;
                RecyclerView.Adapter<?> adapter = slider.getAdapter();
                int count = adapter != null ? adapter.getItemCount() : 0;
                // A single page has nowhere to go, and a count of 0 would divide by zero below.
                if (count > 1) {
                    // Wraps to the start: index 2 of 3 pages goes to 0.
                    int next = (slider.getCurrentIndex() + 1) % count;
                    slider.setCurrentIndex(next);
                    slider.smoothScrollToPosition(next);
                }
            }
        }
        for (WeakReference<Chameleon> ref : new ArrayList<>(timer.chameleonRefs.values())) {
            Chameleon chameleon = ref.get();
            if (chameleon != null) {
                chameleon.sendEvent(TIMER_EVENT, null);
            }
        }
        // Reposts itself, so the ticks stop once the timer's handler is null.
        if (timer.handler != null) {
            timer.handler.postDelayed(this, INTERVAL_MS);
        }
    }
}
