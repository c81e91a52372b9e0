/*
 * Sends analytics events for the country and language choice flow and for first-startup page
 * exposures. The four sendLaw methods all funnel into sendCustomUt. That method merges their extra
 * arguments with the scene, a manual or auto source and the current language parameters, then
 * sends a custom hit on page_home. trackFirstStartup uses a lazily opened preference store to
 * report each page code once, and drops that store when pageCode is usp6.
 */
package com.zalnotra.launcher.usertrack;

import android.taobao.windvane.jsbridge.k_2;

import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.language.LanguageManager;
import com.zalnotra.android.utils.SharedPrefUtil;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;

public final class UserTrackHelper {
    /**
     * Stays null until trackFirstStartup needs it and is reset after usp6, so the next call
     * reopens the same named preference file.
     */
    @Nullable
    private static SharedPrefUtil firstStartupPrefs;

    public static void sendLawSetVenture(String eventName, String ventureCode) {
        sendCustomUt("LAWSetVenture", eventName, false, k_2.b("law_venture", ventureCode));
    }

    public static void sendLawSetLanguage(String eventName, String ventureCode, String language, boolean isAutoJump) {
        sendCustomUt("LAWSetLanguage", eventName, isAutoJump, k_2.c("law_venture", ventureCode, "law_language", language));
    }

    public static void sendLawChooseVenture(String eventName, boolean isAutoJump) {
        sendCustomUt("LAWChooseVentureHandle", eventName, isAutoJump, null);
    }

    public static void sendLawChooseLanguage(String eventName, String language, boolean isAutoJump) {
        sendCustomUt("LAWChooseLanguageHandle", eventName, isAutoJump, k_2.b("law_venture", language));
    }

    public static void trackFirstStartup(String pageCode) {
        if (firstStartupPrefs == null) {
            firstStartupPrefs = new SharedPrefUtil(LazGlobal.application, "laz_first_startup_process_track");
        }

        String name = "1969570766";
        String pageFlag = "2201";
        boolean countryFlag = false;
        // A null pageCode makes the concat below throw before anything is read or sent.
        String arg2 = pageCode;
        // Each page exposure is reported only once, remembered under this key
        String flag = pageFlag.concat(arg2.concat(name));

        if (firstStartupPrefs.getBoolean(flag, false)) {
            a_2.e("FirstStartupTrackHelper", "has send ut:" + flag);
        } else {
            HashMap<String, String> args = k_2.b("page", pageCode);
            // Matches only when pageCode is usp3, since flag is 2201 + pageCode + name. sim_jump
            // is yes unless the key 2201country1 + name is set, which this method writes when it
            // earlier ran for pageCode country1.
            if (flag.equals("2201usp31969570766")) {
                boolean isCountryShowedBefor = firstStartupPrefs.getBoolean("2201country1".concat(name), countryFlag);
                boolean isLanguageShowBefor = isCountryShowedBefor;
                args.put("sim_jump", isLanguageShowBefor ? "no" : "yes");
            }

            UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder("page_home", 2201, "/lzdhome.new_user_guide_page.new_user_guide_page_exposure",
                            "","", args);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
            // The flag is written only after send returns, so an exception while sending leaves
            // the page unmarked and it is tried again on the next call.
            firstStartupPrefs.putBoolean(flag, true);
            a_2.n("FirstStartupTrackHelper", "sendUt:/lzdhome.new_user_guide_page.new_user_guide_page_exposure args:" + args);
        }

        // Runs whether or not the event was sent this time, so a repeated usp6 call still clears
        // the cached store.
        if ("usp6".equals(pageCode)) {
            firstStartupPrefs = null;
            a_2.x("FirstStartupTrackHelper", "homepage show, set sSharedPrefUtil null");
        }
    }

    /**
     * Callers pass their fixed event label as eventName and their own eventName argument as
     * currentFeedCode, which is stored under scene. The switchArg entries are copied first, so
     * scene and law_source, and then the language parameters, overwrite any same-named keys they
     * hold.
     */
    private static void sendCustomUt(String eventName, String currentFeedCode, boolean isAutoJump, HashMap switchArg) {
        HashMap arg = new HashMap();
        // A null or empty switchArg, as from sendLawChooseVenture, adds nothing.
        if (switchArg != null && switchArg.size()>0) {
            arg.putAll(switchArg);
        }

        arg.put("scene", currentFeedCode);
        if (isAutoJump) {
            arg.put("law_source", "auto");

        } else {
            arg.put("law_source", "manual");
        }

        LanguageManager service = LanguageManager.getInstance();
        service.getClass();
       arg.putAll(LanguageManager.getLanguageParams());
        a_2.n("FirstStartupTrackHelper", "sendCustomUt---eventName:" + eventName + "---args:" + arg);
        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder("page_home", 19999, eventName, "", "",arg);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
}
