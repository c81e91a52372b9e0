// Stand-in for DinamicX's global settings holder (obfuscated f_2): no remote settings service
// stands here, so a() answers null (no config) unless one is set.
package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.config.IDXConfigInterface;

public final class f_2 {
    /** the default notification interval, in ms */
    public static int g = 100;

    private static volatile IDXConfigInterface config;

    private f_2() {
    }

    /** the settings, or null when none is set */
    public static IDXConfigInterface a() {
        return config;
    }

    public static void setConfig(IDXConfigInterface value) {
        config = value;
    }
}
