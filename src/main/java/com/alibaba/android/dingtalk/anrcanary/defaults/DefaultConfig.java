/*
 * Supplies a single ThreadMarker instance through a lazily loaded holder; it declares no
 * overrides, so any ThreadMarker behavior comes from the interface.
 */
package com.alibaba.android.dingtalk.anrcanary.defaults;

import com.alibaba.android.dingtalk.anrcanary.interfaces.ThreadMarker;

public final class DefaultConfig implements ThreadMarker {

    DefaultConfig() {
    }

    public static DefaultConfig getInstance() {
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        private static final DefaultConfig instance = new DefaultConfig();
    }
}
