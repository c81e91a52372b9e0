/*
 * Checkout page's error configuration: code prefix 1006000 and an empty extra, unlike sibling
 * pages.
 */
package com.zalnotra.android.component.hilux.config;

public interface CheckoutConfig {
    HiluxConfig CONFIG = new HiluxConfig("1006000", "");
}
