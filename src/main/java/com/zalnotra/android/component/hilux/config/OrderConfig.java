/*
 * Order page's error configuration: code prefix 1010000, extra "{}", other fields defaulted.
 */
package com.zalnotra.android.component.hilux.config;

public interface OrderConfig {
    HiluxConfig CONFIG = new HiluxConfig("1010000", "{}");
}
