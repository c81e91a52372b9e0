package com.zalnotra.android.rocket.pha.core.phacontainer;

/**
 * The screen a PHA page is shown in: gives the page the status bar height (for its environment).
 */
public interface PageHost {
    /**
     * The height the page uses when building its environment.
     */
    int getStatusBarHeight();
}
