package com.zalnotra.android.account.component.base;

import android.text.TextUtils;

import com.zalnotra.android.compat.usertrack.UserTrackHelper;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;

/**
 * UT hits of the my-account components on page "member_myaccount": exposure (2201) and click
 * (2101). A component's TrackInfo name is the spm-c, an item's name the spm-d; the item's (else the
 * component's) trackInfo goes along as the "trackInfo" argument. A click also sets the next page's
 * spm.
 */
public final class AccountTrackHelper {
    private static final String PAGE_NAME = "member_myaccount";
    private static final String SPM_AB = "a2a4p.member_myaccount";

    private AccountTrackHelper() {
    }

    public static void trackExposure(TrackInfo component) {
        send(2201, component, null);
    }

    public static void trackClick(TrackInfo component) {
        send(2101, component, null);
    }

    public static void trackItemExposure(TrackInfo component, TrackInfo item) {
        send(2201, component, item);
    }

    public static void trackItemClick(TrackInfo component, TrackInfo item) {
        send(2101, component, item);
    }

    /** A click on an item of the component (the same as trackItemClick). */
    public static void trackClick(TrackInfo component, TrackInfo item) {
        trackItemClick(component, item);
    }

    /** Exposure of the avatar picker dialog (spm-c "avatar_popup", guessed). */
    public static void track() {
        // Sent as a component with no item, so the spm ends in ".avatar_popup".
        TrackInfo dialog = new TrackInfo();
        dialog.setName("avatar_popup");
        send(2201, dialog, null);
    }

    private static void send(int eventId, TrackInfo component, TrackInfo item) {
        try {
            StringBuilder spm = new StringBuilder(SPM_AB);
            String spmC = component == null ? null : component.getName();
            // An empty name becomes "0" so every part is present. Example: component "orders" with
            // item "paid" gives a2a4p.member_myaccount.orders.paid; a nameless component alone
            // gives a2a4p.member_myaccount.0.
            spm.append('.').append(TextUtils.isEmpty(spmC) ? "0" : spmC);
            if (item != null) {
                spm.append('.').append(TextUtils.isEmpty(item.getName()) ? "0" : item.getName());
            }
            HashMap<String, String> args = new HashMap<>();
            args.put("spm", spm.toString());
            // The item's trackInfo wins over the component's; an empty one adds no argument.
            TrackInfo info = item != null ? item : component;
            if (info != null && !TextUtils.isEmpty(info.getTrackInfo())) {
                args.put("trackInfo", info.getTrackInfo());
            }
            // The hit's arg1 is the spm with a leading slash.
            UTAnalytics.getInstance().getDefaultTracker().send(
                    new UTOriginalCustomHitBuilder(PAGE_NAME, eventId, "/" + spm, "", "", args).build());
            // Only clicks pass the spm on as the next page's.
            if (eventId == 2101) {
                UserTrackHelper.setNextPageSpmUrl(spm.toString());
            }
        } catch (Exception e) {
            // tracking never breaks the page
        }
    }
}
