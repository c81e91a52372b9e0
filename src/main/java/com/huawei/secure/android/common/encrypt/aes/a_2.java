// Stand-in for an obfuscated screen/navigation helper that the tree names
// com.huawei.secure.android.common.encrypt.aes.a_2: dp to px (d), screen width (i) and height (h), opening a
// link inside the app (g, j: an ACTION_VIEW intent limited to this app's package) and the login page (k).
package com.huawei.secure.android.common.encrypt.aes;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;

public class a_2 {
    /** The app's login page link. */
    public static final String LOGIN_URL = "shop://native.m.shop.example/login";

    /** dp to px, rounded. */
    public static int d(Context context, float dp) {
        return Math.round(dp * metrics(context).density);
    }

    /** Screen width in px. */
    public static int i(Context context) {
        return metrics(context).widthPixels;
    }

    /** Screen height in px. */
    public static int h(Context context) {
        return metrics(context).heightPixels;
    }

    /** Opens a link inside the app. */
    public static void g(Context context, String url) {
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
        if (context == null || url == null || url.isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("Nav", "no page in this app for " + url);
        }
    }
}
