/*
 * Search state listener whose only effect is to reload the controller when a reload is needed;
 * boosting switches and state changes are ignored.
 */
package com.zalnotra.android.search.srp;

import com.zalnotra.android.search.SearchStateMonitor;

final class RefreshListener implements SearchStateMonitor.Listener {
    final SearchResultController controller;

    RefreshListener(SearchResultController controller) {
        this.controller = controller;
    }

    @Override
    public final void onBoostingSwitched() {
    }

    @Override
    public final void onReloadNeeded() {
        controller.reload();
    }

    @Override
    public final void onStateChanged() {
    }
}
