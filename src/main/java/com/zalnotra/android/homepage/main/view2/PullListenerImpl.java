package com.zalnotra.android.homepage.main.view2;

import com.zalnotra.android.uikit.view.swipe.LazSwipeRefreshLayout;

/** Fades the refresh header's background while the home page is pulled between start and end. */
final class PullListenerImpl implements LazSwipeRefreshLayout.OnPullListenner {
    private final HomeMainView homeMainView;
    private final int start;
    private final int end;

    PullListenerImpl(HomeMainView homeMainView, int start, int end) {
        this.homeMainView = homeMainView;
        this.start = start;
        this.end = end;
    }

    @Override
    public void onPull(float distance, boolean refresh) {
        // The distance is passed on with start and end. HomeMainView works out the alpha from
        // where it lies between them.
        HomeMainView.updateHeaderAlpha(homeMainView, start, end, distance);
    }
}
