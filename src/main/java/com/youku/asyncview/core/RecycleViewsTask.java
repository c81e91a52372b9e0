/*
 * Runnable that hands an untyped list of views to the manager's recyclerAsyncViews when it is run.
 */
package com.youku.asyncview.core;

import java.util.List;

final class RecycleViewsTask implements Runnable {

    final AsyncViewManager manager;
    final List views;

    RecycleViewsTask(AsyncViewManager manager, List views) {
        this.manager = manager;
        this.views = views;
    }

    @Override
    public void run() {
        manager.recyclerAsyncViews(views);
    }
}
