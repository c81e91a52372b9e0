package com.alvavia.android.payment.utils;

import com.zalnotra.core.Config;

/**
 * Whether the payment pages run their debug checks: only in debug or test-entry builds.
 */
public final class PaymentDebugConfig {
    /**
     * Set from the build flags when the class loads. It is not final, so code can switch it at
     * runtime.
     */
    public static boolean enabled = Config.DEBUG || Config.TEST_ENTRY;

    private PaymentDebugConfig() {
    }
}
