// The project's screen/navigation helper that the tree names com.huawei.secure.android.common.encrypt.aes.a_2
// (in src/main/java: it opens links through the app's router): dp to px (d), screen width (i) and height (h),
// opening a link inside the app (g, j: through Dragon, as the app's own links go) and the login page (k).
package com.huawei.secure.android.common.encrypt.aes;

import android.content.Context;
import android.util.DisplayMetrics;

import com.zalnotra.nav.Dragon;

public class a_2 {
    /** The app's login page link. */
    public static final String LOGIN_URL = "shop://native.m.shop.example/login";

    /** dp to px, rounded. */
    public static int d(Context context, float dp) {
        // Rounded, not truncated: 1.5dp at density 3.0 is 4.5, which gives 5px.
        return Math.round(dp * metrics(context).density);
    }

    /** Screen width in px. */
    public static int i(Context context) {
        // These are the current configuration's metrics, so width and height swap when the device
        // rotates.
        return metrics(context).widthPixels;
    }

    /** Screen height in px. */
    public static int h(Context context) {
        return metrics(context).heightPixels;
    }

    /** Opens a link inside the app. */
    public static void g(Context context, String url) {
        // g and j behave the same way; both go through open.
        open(context, url);
    }

    /** Opens a link inside the app. */
    public static void j(Context context, String url) {
        open(context, url);
    }

    /** Opens the login page. */
    public static void k(Context context) {
        open(context, LOGIN_URL);
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    private static void open(Context context, String url) {
        // A null context and a null or empty link are ignored and nothing opens, so callers need
        // no check of their own.
        if (context == null || url == null || url.isEmpty()) {
            return;
        }
        Dragon.navigation(context, url).start();
    }
}
