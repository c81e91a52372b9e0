/*
 * Waits for the first global layout of the product list view, then reports the page load time
 * through its monitor. If the page's load tracker is not yet in finish_state, it then closes the
 * tracker with the sku count. Its fields keep the values the monitor passed when attaching it.
 */
package com.alvavia.android.pdp.core.monitor;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.zalnotra.android.component.recommend.container.NestedRecyclerView;

import java.util.HashMap;

final class PageLoadLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ViewGroup view;
    final long startTime;
    final String tag;
    final PageLoadMonitor owner;

    PageLoadLayoutListener(final PageLoadMonitor owner, final NestedRecyclerView view, final long startTime, final String tag) {
        this.owner = owner;
        this.view = view;
        this.startTime = startTime;
        this.tag = tag;
    }

    @Override
    public final void onGlobalLayout() {
        // Removing itself first makes the listener fire once; without this, every later layout
        // would report again.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        owner.reportPageLoad(startTime, tag);
        // The helper is null-checked before getState is read on it, so the null check guards that
        // first call.
        if (owner.presenter != null && owner.pageContext.getPageManager().getLoadTracker() != null && !"finish_state".equals(owner.pageContext.getPageManager().getLoadTracker().getState())) {
            HashMap hashMap = new HashMap();
            hashMap.put("skuCount", owner.presenter.getSkuCount());
            owner.pageContext.getPageManager().getLoadTracker().addProperties(hashMap);
            owner.pageContext.getPageManager().getLoadTracker().recordStep("LZD_FIRST_NET_BINDDATA_END");
            // Step, finish and release run in this order on the same tracker, so the sku count and
            // last step are in place before it closes.
            owner.pageContext.getPageManager().getLoadTracker().finish();
            owner.pageContext.getPageManager().getLoadTracker().release();
        }
    }
}
