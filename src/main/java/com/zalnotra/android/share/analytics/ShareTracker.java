/*
 * Turns each share-flow event into an analytics custom hit named after the method, carrying the
 * property "source"="ShareTracker" and the property "args" holding the arguments rendered by
 * Arrays.deepToString. The three reportError overloads instead write a debug log line under the
 * tag "ShareTracker". All methods are static and keep no state, so they can be called in any
 * order, and each hit is built fresh so no properties carry over between calls. Every hit goes
 * through the default tracker of UTAnalytics' shared instance.
 */
package com.zalnotra.android.share.analytics;

public class ShareTracker {

    public static void logEvent(java.lang.String p0, java.lang.String p1, java.lang.String p2) {
        // For example, logEvent("a", "b", null) sends the hit "logEvent" with args "[a, b, null]".
        com.ut.mini.UTAnalytics.getInstance().getDefaultTracker().send(new com.ut.mini.UTHitBuilders.UTCustomHitBuilder("logEvent").setProperty("source", "ShareTracker").setProperty("args", java.util.Arrays.deepToString(new Object[]{p0, p1, p2})).build());
    }

    public static void reportError(java.lang.Object p0) {
        // deepToString also expands an array passed as the argument; an int[] {1, 2} logs
        // "reportError [[1, 2]]".
        android.util.Log.d("ShareTracker", "reportError " + java.util.Arrays.deepToString(new Object[]{p0}));
    }

    public static void reportError(java.lang.String p0, java.lang.String p1) {
        // The two strings are joined with a space, so a null shows as text: (null, "msg") logs
        // "reportError null msg".
        android.util.Log.d("ShareTracker", "reportError " + p0 + " " + p1);
    }

    public static void reportError(java.lang.Object p0, java.lang.String p1, java.lang.String p2) {
        // The three arguments are logged as one bracketed list, such as "reportError [x, code,
        // msg]".
        android.util.Log.d("ShareTracker", "reportError " + java.util.Arrays.deepToString(new Object[]{p0, p1, p2}));
    }

    public static void trackBannerClick(java.lang.String p0) {
        com.ut.mini.UTAnalytics.getInstance().getDefaultTracker().send(new com.ut.mini.UTHitBuilders.UTCustomHitBuilder("trackBannerClick").setProperty("source", "ShareTracker").setProperty("args", java.util.Arrays.deepToString(new Object[]{p0})).build());
    }

    public static void trackBannerShown(java.lang.String p0) {
        com.ut.mini.UTAnalytics.getInstance().getDefaultTracker().send(new com.ut.mini.UTHitBuilders.UTCustomHitBuilder("trackBannerShown").setProperty("source", "ShareTracker").setProperty("args", java.util.Arrays.deepToString(new Object[]{p0})).build());
    }

    public static void trackCancelClick() {
        // With no arguments, the args property is "[]".
        com.ut.mini.UTAnalytics.getInstance().getDefaultTracker().send(new com.ut.mini.UTHitBuilders.UTCustomHitBuilder("trackCancelClick").setProperty("source", "ShareTracker").setProperty("args", java.util.Arrays.deepToString(new Object[]{})).build());
    }

    public static void trackContactsShown(java.util.List p0) {
        // The list appears through its own toString inside the brackets: a list of "x" and "y"
        // gives "[[x, y]]".
        com.ut.mini.UTAnalytics.getInstance().getDefaultTracker().send(new com.ut.mini.UTHitBuilders.UTCustomHitBuilder("trackContactsShown").setProperty("source", "ShareTracker").setProperty("args", java.util.Arrays.deepToString(new Object[]{p0})).build());
    }

    public static void trackError(java.lang.String p0, java.lang.String p1, java.lang.String p2) {
        com.ut.mini.UTAnalytics.getInstance().getDefaultTracker().send(new com.ut.mini.UTHitBuilders.UTCustomHitBuilder("trackError").setProperty("source", "ShareTracker").setProperty("args", java.util.Arrays.deepToString(new Object[]{p0, p1, p2})).build());
    }

    public static void trackExposure(java.lang.String p0, java.util.Map p1) {
        // The map is printed by its toString, so ("home", {k=v}) gives "[home, {k=v}]".
        com.ut.mini.UTAnalytics.getInstance().getDefaultTracker().send(new com.ut.mini.UTHitBuilders.UTCustomHitBuilder("trackExposure").setProperty("source", "ShareTracker").setProperty("args", java.util.Arrays.deepToString(new Object[]{p0, p1})).build());
    }

    public static void trackImageError(java.lang.String p0, java.lang.String p1) {
        com.ut.mini.UTAnalytics.getInstance().getDefaultTracker().send(new com.ut.mini.UTHitBuilders.UTCustomHitBuilder("trackImageError").setProperty("source", "ShareTracker").setProperty("args", java.util.Arrays.deepToString(new Object[]{p0, p1})).build());
    }

    public static void trackOneClickShare(java.util.Map p0) {
        com.ut.mini.UTAnalytics.getInstance().getDefaultTracker().send(new com.ut.mini.UTHitBuilders.UTCustomHitBuilder("trackOneClickShare").setProperty("source", "ShareTracker").setProperty("args", java.util.Arrays.deepToString(new Object[]{p0})).build());
    }

    public static void trackPanelShown() {
        com.ut.mini.UTAnalytics.getInstance().getDefaultTracker().send(new com.ut.mini.UTHitBuilders.UTCustomHitBuilder("trackPanelShown").setProperty("source", "ShareTracker").setProperty("args", java.util.Arrays.deepToString(new Object[]{})).build());
    }

    public static void trackRequest(com.zalnotra.android.share.api.ShareRequest p0) {
        // The request shows up as whatever its toString returns, inside the brackets.
        com.ut.mini.UTAnalytics.getInstance().getDefaultTracker().send(new com.ut.mini.UTHitBuilders.UTCustomHitBuilder("trackRequest").setProperty("source", "ShareTracker").setProperty("args", java.util.Arrays.deepToString(new Object[]{p0})).build());
    }

    public static void trackShareClick(int p0, int p1, com.zalnotra.android.share.api.vo.ShareInfo p2) {
        // Both ints are boxed and listed first, followed by the ShareInfo's toString, for example
        // "[2, 0, ...]".
        com.ut.mini.UTAnalytics.getInstance().getDefaultTracker().send(new com.ut.mini.UTHitBuilders.UTCustomHitBuilder("trackShareClick").setProperty("source", "ShareTracker").setProperty("args", java.util.Arrays.deepToString(new Object[]{p0, p1, p2})).build());
    }

    public static void trackShareError(java.lang.String p0, java.lang.String p1, java.lang.Object p2) {
        // The third argument is any object and is printed by deepToString like the rest.
        com.ut.mini.UTAnalytics.getInstance().getDefaultTracker().send(new com.ut.mini.UTHitBuilders.UTCustomHitBuilder("trackShareError").setProperty("source", "ShareTracker").setProperty("args", java.util.Arrays.deepToString(new Object[]{p0, p1, p2})).build());
    }

    public static void trackShareResult(int p0, java.lang.String p1, com.zalnotra.android.share.api.vo.ShareInfo p2) {
        // Same layout as trackShareClick: the status int, the message, then the ShareInfo's
        // toString.
        com.ut.mini.UTAnalytics.getInstance().getDefaultTracker().send(new com.ut.mini.UTHitBuilders.UTCustomHitBuilder("trackShareResult").setProperty("source", "ShareTracker").setProperty("args", java.util.Arrays.deepToString(new Object[]{p0, p1, p2})).build());
    }
}
