/*
 * Sends one UT analytics custom hit on the default tracker each time it runs, with page name
 * member_myaccount, the number 2101, the profile_close click path and the map k_2.b returns for
 * the spm key and value. It runs on whatever thread invokes run.
 */
package com.zalnotra.android.account.delegate;

import android.taobao.windvane.jsbridge.k_2;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;

public final class ProfileCloseTracker implements Runnable {

    @Override
    public final void run() {
        HashMap<String, String> map =
                k_2.b("spm", "a2a4p.member_myaccount.popup.profile_close");
        UTHitBuilders.UTHitBuilder eventBuilder = new UTOriginalCustomHitBuilder(
                "member_myaccount",
                2101,
                "/a2a4p.member_myaccount.popup.profile_close.clk",
                "",
                "",
                map
        );
        UTAnalytics.getInstance().getDefaultTracker().send(eventBuilder.build());
    }
}
