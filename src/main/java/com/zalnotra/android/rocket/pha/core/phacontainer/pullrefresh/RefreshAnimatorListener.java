package com.zalnotra.android.rocket.pha.core.phacontainer.pullrefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Listener of the header's refresh and bounce-back animations: once an expand animation ends
 * with the layout refreshing, the pull listener is asked to refresh.
 */
final class RefreshAnimatorListener extends AnimatorListenerAdapter {
    private final TBSwipeRefreshLayout layout;

    RefreshAnimatorListener(TBSwipeRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Runs after every animation end, bounce-back included. notifyRefreshIfNeeded decides
        // whether the pull listener is asked to refresh.
        TBSwipeRefreshLayout.notifyRefreshIfNeeded(layout);
    }
}
