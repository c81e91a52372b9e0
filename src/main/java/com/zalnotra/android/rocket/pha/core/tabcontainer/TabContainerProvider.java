/*
 * Supplies an ITabContainer on request through a single getter.
 */
package com.zalnotra.android.rocket.pha.core.tabcontainer;

public interface TabContainerProvider {
    ITabContainer getTabContainer();
}
