package com.taobao.monitor.olympic.plugins.strictmode;

import android.util.Log;

/**
 * Olympic (APM) strict-mode plugin, under the names ActivityManagerProxy uses: PanelCloseCallback.instance
 * takes the strict-mode violations that the proxy intercepts and writes them to the log.
 */
final class PanelConfirmCallback {
    private PanelConfirmCallback() {
    }

    static final class PanelCloseCallback {
        /**
         * Single shared instance; the private constructors allow no other.
         */
        static final PanelCloseCallback instance = new PanelCloseCallback();

        private PanelCloseCallback() {
        }

        /** One intercepted violation (the system's violation info object). */
        void handleViolation(Object violationInfo) {
            // Logs only, at warning level; a null violation prints as "null" and nothing is
            // thrown.
            Log.w("OlympicStrictMode", "strict mode violation: " + violationInfo);
        }
    }
}
