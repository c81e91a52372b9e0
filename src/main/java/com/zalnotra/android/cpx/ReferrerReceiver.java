/*
 * Handles the legacy Play Store INSTALL_REFERRER broadcast. It URL-decodes the referrer and stores
 * it in CPX preferences. The stored count goes up only when the value changes. The click is
 * reported, and the referrer is uploaded through CpxManager.
 */
package com.zalnotra.android.cpx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalnotra.android.cpx.util.CpxPreferences;

import java.net.URLDecoder;

public class ReferrerReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        try{
            if (intent != null && TextUtils.equals(intent.getAction(), "com.android.vending.INSTALL_REFERRER")) {
                String referrer = intent.getStringExtra("referrer");
                // Both a missing and an empty referrer extra end the handler with no change to
                // stored values.
                if (TextUtils.isEmpty(referrer)) return;

                referrer =  URLDecoder.decode(referrer, "UTF-8");

                CpxPreferences prefs = new CpxPreferences(context);
                String current = prefs.getString4("refer");
                // Counts distinct changes, not broadcasts. For example, a stored "a" followed by
                // "b" raises refercount by one, while "b" repeated leaves it unchanged.
                if(!TextUtils.equals(current, referrer)){
                    int count = prefs.getInt4("refercount");
                    prefs.putInt2("refercount", count+1);
                }
                // The latest referrer is always written, even when it matches the stored one.
                prefs.putString2("refer", referrer);

                CpxUtReporter.reportLinkClick("mkt_cps_install", "ReferrerReceiver", referrer,null);
                // The upload runs for every broadcast that gets this far, including repeats of the
                // same referrer.
                CpxManager.getInstance().uploadCpi("gprefer", referrer, "referer_update");
            }
        }catch (Throwable e){
        }
    }
}
