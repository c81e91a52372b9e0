/*
 * Sends the user to this app's Play Store listing. It first tries a market: URI pinned to the Play
 * Store app, then the https listing in any handler, and shows a toast when neither resolves. The
 * tracking event is sent whether or not an activity was started.
 */
package com.zalnotra.android.googleplay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalnotra.android.widgets.ui.LazToast;
import com.zaldelio.android.R;

import java.util.HashMap;

final class GooglePlayOpener implements Runnable {
    final Context context;
    final String eventFrom;
    final String sourceSpm;
    GooglePlayOpener(Context context, String spm) {
        this.context = context;
        // eventFrom is always review_in_app_fail for this opener.
        this.eventFrom = "review_in_app_fail";
        this.sourceSpm = spm;
    }

    @Override
    public final void run() {
        Context context = this.context;
        String packageName = context.getApplicationContext().getPackageName();
        try {
            // replace strips every .dev in the id, so com.app.dev becomes com.app.
            String replace = packageName.replace(".dev", "");
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + replace));
            intent.setPackage("com.android.vending");
            // NEW_TASK lets the intent start from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If no activity resolves the Play Store intent, the web listing is tried next.
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                Intent intent2 = new Intent("android.intent.action.VIEW");
                intent2.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + replace));
                if (intent2.resolveActivity(context.getPackageManager()) == null) {
                    LazToast.makeText(context, R.string.laz_grade_exception, 2500).show();
                } else {
                    context.startActivity(intent2);
                }
            } else {
                context.startActivity(intent);
            }
        } catch (Exception e) {
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("event_from", eventFrom);
        ReviewHelper.trackEvent("google_play_review_goto_google_play", sourceSpm, hashMap);
    }
}
