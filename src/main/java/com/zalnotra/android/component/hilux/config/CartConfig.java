/*
 * Cart page's error configuration: code prefix 1005000, extra "{}", other fields defaulted.
 */
package com.zalnotra.android.component.hilux.config;

public interface CartConfig {
    HiluxConfig CONFIG = new HiluxConfig("1005000", "{}");
}
