/*
 * Weex container's error configuration: code prefix 1009000, extra "{}", other fields defaulted.
 */
package com.zalnotra.android.component.hilux.config;

public interface WeexContainerConfig {
    HiluxConfig CONFIG = new HiluxConfig("1009000", "{}");
}
