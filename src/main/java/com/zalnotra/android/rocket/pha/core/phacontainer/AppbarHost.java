package com.zalnotra.android.rocket.pha.core.phacontainer;

/**
 * A screen whose app bar the PHA toolbar styler drives.
 */
public interface AppbarHost {
    /** Makes the app bar transparent (the page draws under it). */
    void updateAppbarTransState();

    /** Gives the app bar its normal, opaque state back. */
    void resetAppbarState();

    /**
     * Takes a View visibility constant for the search container.
     */
    void setSearchContainerVisibility(int visibility);
}
