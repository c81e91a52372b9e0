package com.zalnotra.android.weex.constant;

public class WeexNavigationHelper {

    public static void applyPopContent(android.app.Activity p0, org.json.JSONObject p1) {

    }

    public static void openInBrowser(android.content.Context p0, java.lang.String p1) {

    }

    public static void openWithGet(android.content.Context p0, java.lang.String p1, org.json.JSONObject p2) {

    }

    public static void openWithPost(android.content.Context p0, java.lang.String p1, org.json.JSONObject p2) {

    }

    public static void setMenuItems(com.zalnotra.android.base.LazToolbar p0, java.lang.String p1, boolean p2) {

    }
}
