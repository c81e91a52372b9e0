/*
 * Opens a URL in an app other than this one. It asks the package manager which activities handle a
 * VIEW intent for the URL and keeps those from other packages. It then launches the single match
 * directly, or a chooser when there are several. If nothing starts, it shows a toast and returns
 * false.
 */
package com.zalnotra.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.taobao.windvane.embed.WebStringUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.List;

public abstract class NavigationUtils {

    static {
        LogTagHelper.create(NavigationUtils.class);
    }

    /**
     * 打开系统浏览器
     */
    public static boolean openUrlInBrowser(@Nullable Context context, @Nullable String url) {
        boolean result = false;

        // A null context or url returns false without showing a toast.
        if (context != null && url != null) {
            if (!url.endsWith("/") && !url.contains("?")) {
                url = WebStringUtils.concat(url, "");
            }

            url = url.replaceAll("://lazada.", "://www.lazada.");

            Intent browserIntent = null;
            // This first query only checks whether any handler exists; the list is queried again
            // below.
            if (!context.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 0).isEmpty()) {
                List<Intent> targetedShareIntents = new ArrayList<Intent>();
                List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 0);

                for (ResolveInfo resolveInfo : resInfo) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // Skips this app's own activities so the link is not reopened inside it.
                    if (!resolveInfo.activityInfo.packageName.equalsIgnoreCase(context.getPackageName())) {
                        intent.setPackage(resolveInfo.activityInfo.packageName);
                        targetedShareIntents.add(intent);
                    }
                }

                // With several targets, the first becomes the chooser's main intent and the rest
                // go in EXTRA_INITIAL_INTENTS; three browsers give one main intent plus two
                // extras.
                if (targetedShareIntents.size() > 1) {
                    browserIntent = Intent.createChooser(targetedShareIntents.remove(0), context.getString(R.string.select_app));
                    browserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                } else if (targetedShareIntents.size() == 1) {
                    browserIntent = targetedShareIntents.get(0);
                }

            }

            // The toast text depends on the case: no handler was found, or a handler was found but
            // starting it threw.
            int toastMessageResId = R.string.no_app_to_handle_intent;

            if (browserIntent != null) {
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity)) {
                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                toastMessageResId = R.string.general_error_please_try_again;
                try {
                    context.startActivity(browserIntent);
                    result = true;
                } catch (Exception ignored) {
                }
            }
            if (!result) {
                Toast.makeText(context, toastMessageResId, Toast.LENGTH_SHORT).show();
            }

        }
        return result;
    }
}
