package com.zalnotra.android.search;

/**
 * Signals that a search page listens for: a state change of the search, a switch of the boosting
 * mode, and a need to reload (for example after the user signed in).
 */
public final class SearchStateMonitor {

    /**
     * Private: the class only groups Listener and is never instantiated.
     */
    private SearchStateMonitor() {
    }

    public interface Listener {
        void onBoostingSwitched();

        void onReloadNeeded();

        void onStateChanged();
    }
}
