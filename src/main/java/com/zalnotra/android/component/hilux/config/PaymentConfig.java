/*
 * Payment page's error configuration: code prefix 1007000, extra "{}", other fields defaulted.
 */
package com.zalnotra.android.component.hilux.config;

public interface PaymentConfig {
    HiluxConfig CONFIG = new HiluxConfig("1007000", "{}");
}
