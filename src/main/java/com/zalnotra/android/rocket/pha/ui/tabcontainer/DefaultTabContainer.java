/*
 * Concrete tab container that adds no behaviour of its own and passes the given PHA container
 * straight to AbstractTabContainer.
 */
package com.zalnotra.android.rocket.pha.ui.tabcontainer;

import com.zalnotra.android.rocket.pha.core.phacontainer.IPHAContainer;
import com.zalnotra.android.rocket.pha.core.tabcontainer.AbstractTabContainer;

/**
 * 默认TabContainer
 */
public class DefaultTabContainer extends AbstractTabContainer {
    public DefaultTabContainer(IPHAContainer iphaContainer) {
        super(iphaContainer);
    }
}
