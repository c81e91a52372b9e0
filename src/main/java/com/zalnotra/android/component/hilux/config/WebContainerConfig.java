/*
 * Web container's error configuration: code prefix 1008000, extra "{}", other fields defaulted.
 */
package com.zalnotra.android.component.hilux.config;

public interface WebContainerConfig {
    HiluxConfig CONFIG = new HiluxConfig("1008000", "{}");
}
