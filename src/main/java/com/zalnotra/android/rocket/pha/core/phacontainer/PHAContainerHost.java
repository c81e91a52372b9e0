package com.zalnotra.android.rocket.pha.core.phacontainer;

/**
 * A screen that hosts a single PHA container.
 */
public interface PHAContainerHost {
    /**
     * The host's single container, reached through its screen.
     */
    IPHAContainer getPHAContainer();
}
