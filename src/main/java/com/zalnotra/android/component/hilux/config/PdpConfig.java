/*
 * Product detail page's error configuration: code prefix 1004000, extra "{}", other fields
 * defaulted.
 */
package com.zalnotra.android.component.hilux.config;

public interface PdpConfig {
    HiluxConfig CONFIG = new HiluxConfig("1004000", "{}");
}
