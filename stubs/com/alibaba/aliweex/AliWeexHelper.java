// Stand-in for AliWeexHelper: keeps the URL of the Weex page in front (for crash reports).
package com.alibaba.aliweex;

public final class AliWeexHelper {
    private static volatile String currentUrl;

    private AliWeexHelper() {
    }

    public static void updateCurrentUrl(String url) {
        currentUrl = url;
    }

    public static String getCurrentUrl() {
        return currentUrl;
    }
}
