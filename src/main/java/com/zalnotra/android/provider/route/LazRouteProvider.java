package com.zalnotra.android.provider.route;

public class LazRouteProvider {

    public boolean checkReplaceTargetUrl(java.lang.String p0, java.lang.String p1) {
        return false;
    }

    public java.lang.Object replaceTargetUrl(java.lang.String p0, java.lang.String p1, java.lang.String p2) {
        return null;
    }

    public static com.zalnotra.android.provider.route.LazRouteProvider INSTANCE;
}
