package com.zalnotra.android.rocket.pha.core.phacontainer;

/**
 * Creates the web view of one page (or tab bar) of a PHA container.
 */
public interface PHAWebViewFactory {
    /**
     * Returns the concrete Rocket web view type rather than an interface.
     */
    com.zalnotra.android.rocket.pha.impl.RocketPHAWebViewImpl create(PHAContainerModel.Page page);
}
