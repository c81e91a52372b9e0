package com.zalnotra.android.chameleon.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

/**
 * Chameleon's small helpers: null-safe emptiness checks, the minimum app version check of a
 * template, finding a view by tag, opening a map at a place and the page tag of the tracker.
 */
public final class CollectionUtils2 {
    /** Start value of resource lookups. */
    public static final int initFlag = 0;
    /** The start color of an unselected gradient (none: transparent). */
    public static final int unselectedBeginColor = 0x00000000;
    /** The default size of dialog content: wrap content. */
    public static final int defaultSize = ViewGroup.LayoutParams.WRAP_CONTENT;

    private static volatile String currentPageTag;

    private CollectionUtils2() {
    }

    /** True for null, an empty collection, map, array or character sequence. */
    public static boolean isEmpty(Object value) {
        // Delegates to the component module's class of the same simple name. The full name keeps
        // the call from recursing.
        return com.zalnotra.android.component.utils.CollectionUtils2.isEmpty(value);
    }

    public static boolean isEmptyMap(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Object value) {
        return !isEmpty(value);
    }

    /** True when the app's version is at least minAppVersion (dotted numbers; empty matches). */
    public static boolean matchMinAppVersion(String minAppVersion) {
        if (minAppVersion == null || minAppVersion.trim().isEmpty()) {
            return true;
        }
        String appVersion = appVersion();
        // When the app version cannot be read, the template is allowed rather than blocked.
        if (appVersion == null) {
            return true;
        }
        // Trimmed first, because leadingInt reads " 7" as 0 and a padded requirement would compare
        // low.
        return compareVersions(appVersion, minAppVersion.trim()) >= 0;
    }

    static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        // Missing parts count as 0, so "7.2" equals "7.2.0". Parts compare as numbers, so "7.10"
        // is newer than "7.9".
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? leadingInt(pa[i]) : 0;
            int y = i < pb.length ? leadingInt(pb[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    /**
     * Reads digits up to the first non-digit: "3-beta" gives 3, while "" or "rc1" gives 0. A very
     * long digit run overflows int.
     */
    private static int leadingInt(String s) {
        int n = 0;
        for (int i = 0; i < s.length() && Character.isDigit(s.charAt(i)); i++) {
            n = n * 10 + (s.charAt(i) - '0');
        }
        return n;
    }

    private static String appVersion() {
        Context app = com.zalnotra.android.common.LazGlobal.application;
        if (app == null) {
            return null;
        }
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return null;
        }
    }

    /** The first view under root (root included) whose tag equals tag. */
    public static View findViewByTag(View root, String tag) {
        if (root == null || tag == null) {
            return null;
        }
        // Compared with equals, so only a tag object equal to the String matches.
        if (tag.equals(root.getTag())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findViewByTag(group.getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens a map app at the place (a geo: link with the address as the label). */
    public static void openMap(Context context, Object latitude, Object longitude, String address) {
        if (context == null) {
            return;
        }
        // The address is percent-encoded so commas, spaces or parentheses in it cannot break the
        // geo query.
        String label = address == null ? "" : Uri.encode(address);
        // For example, 1.3, 103.8, "Main St" gives geo:1.3,103.8?q=1.3,103.8(Main%20St).
        Uri uri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude + "(" + label + ")");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // The chooser lets the user pick a map app, and NEW_TASK lets a non-activity context
            // start it.
            context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (RuntimeException e) {
            Log.w("CollectionUtils2", "no map app: " + e.getMessage());
        }
    }

    /** Offers the map apps that can navigate to the place. */
    public static void showNavigationSheet(Context context, Object latitude, Object longitude, String address) {
        openMap(context, latitude, longitude, address);
    }

    /** Records the page the tracker is on. */
    public static void updatePageTag(Context context, String pageName, int flags) {
        currentPageTag = pageName;
    }
}
