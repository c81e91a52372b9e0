package com.zalnotra.android.weex.constant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.lazadarocket.utils.NavUtil;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * The Weex navigator's and navigation bar's work, done as the web container's navigator does it
 * (NavUtil): links open through the router, menus are set on the page's toolbar.
 */
public class WeexNavigationHelper {

    /** Hands the pop content back: each key goes into the page's intent, which becomes its result. */
    public static void applyPopContent(Activity activity, JSONObject content) {
        Intent intent = activity.getIntent();
        Iterator<String> keys = content.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString turns every value into text, so numbers and nested objects arrive as
            // strings. Existing extras with the same key are replaced.
            intent.putExtra(key, content.optString(key));
        }
        activity.setIntent(intent);
        // RESULT_OK is set on every call, even when content has no keys.
        activity.setResult(Activity.RESULT_OK, intent);
    }

    public static void openInBrowser(Context context, String url) {
        // startActivity throws ActivityNotFoundException when no installed app can view the URL.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openWithGet(Context context, String url, JSONObject options) {
        NavUtil.pushPage(context, url, options);
    }

    public static void openWithPost(Context context, String url, JSONObject options) {
        NavUtil.openPost(context, url, options);
    }

    /** Sets the toolbar's menu from the items of content; append keeps the menus already there. */
    public static void setMenuItems(LazToolbar toolbar, String content, boolean append) {
        NavUtil.setupToolbarMenu(toolbar, content, append);
    }
}
