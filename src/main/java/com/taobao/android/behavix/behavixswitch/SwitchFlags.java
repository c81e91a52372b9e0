/*
 * Holds the default flag value, 0, which SwitchConfigManager.updateFromConfigs reads.
 */
package com.taobao.android.behavix.behavixswitch;

import com.zalnotra.core.Config;

public final class SwitchFlags {
    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
        boolean debug = Config.DEBUG;
    }
}
