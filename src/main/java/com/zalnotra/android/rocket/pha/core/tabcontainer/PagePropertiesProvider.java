/*
 * Declares a no-argument getPageProperties callback that returns no value.
 */
package com.zalnotra.android.rocket.pha.core.tabcontainer;

public interface PagePropertiesProvider {
    void getPageProperties();
}
