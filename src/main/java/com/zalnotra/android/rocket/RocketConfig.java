package com.zalnotra.android.rocket;

import com.zalnotra.android.rocket.interfaces.IRocketConfig;

/**
 * Static switches of the Rocket web container read from its remote config.
 */
public final class RocketConfig {

    private RocketConfig() {
    }

    /**
     * Whether a web page may be built on the system WebView while the UC core is not ready yet
     * (remote "rocket_config" / "enable_system_webview_fallback", on when there is no config).
     */
    public static boolean isSystemWebViewFallbackEnabled() {
        IRocketConfig config = RocketContainer.getInstance().getRocketConfig();
        // With no config yet, the fallback stays on, the same as the "true" default passed below.
        if (config == null) {
            return true;
        }
        // equals is case-sensitive, so only the exact text "true" enables the fallback. "TRUE" or
        // "1" turn it off.
        return "true".equals(config.getConfig("true", "rocket_config", "enable_system_webview_fallback"));
    }
}
