/*
 * Declares one callback, getPageProperties, which takes no arguments and returns nothing.
 */
package com.zalnotra.android.rocket.pha.core.tabcontainer;

public interface PageInfoProvider {
    void getPageProperties();
}
