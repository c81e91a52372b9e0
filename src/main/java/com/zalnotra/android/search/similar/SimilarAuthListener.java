package com.zalnotra.android.search.similar;

import com.zalnotra.android.search.SearchStateMonitor;
import com.zalnotra.android.search.utils.SearchLogger;

/**
 * Sign-in listener of the image search page. The page keeps its results after a sign-in (the
 * image search does not depend on the account), so the signals are only logged.
 */
final class SimilarAuthListener implements SearchStateMonitor.Listener {
    private static final String TAG = "SimilarAuthListener";

    @Override
    public void onBoostingSwitched() {
    }

    @Override
    public void onReloadNeeded() {
        // Results are kept; nothing is reloaded, only logged.
        SearchLogger.info(TAG, "onReloadNeeded: signed in, results kept");
    }

    @Override
    public void onStateChanged() {
        SearchLogger.info(TAG, "onStateChanged");
    }
}
