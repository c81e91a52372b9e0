/*
 * Keeps the landing-page A/B bucket in the stat_ab preferences and answers which landing page to
 * use. activateVariation stores the lp_type variation from UTABTest under lp_ab, and the query
 * methods read that stored value back. Debug and test-entry builds are forced toward the native
 * page. The Orange listener copies lp_en_opt_orange and jfy_data into the same preferences on each
 * update of LandingPageConfig.
 */
package com.zalnotra.android.om;

import android.content.SharedPreferences;
import android.taobao.windvane.util.ConfigHelper;

import androidx.annotation.Nullable;

import com.alibaba.android.newsharedpreferences.c_2;
import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.Variation;
import com.ali.ha.fulltrace.a_2;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.core.Config;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

public final class LandingPageAbTest {
    /**
     * Returns true in debug or test-entry builds; otherwise it returns true only when the
     * originalEntrance common feature is off.
     */
    private static boolean isOriginalEntrance() {
        return Config.TEST_ENTRY ||
                Config.DEBUG ||
                !ConfigHelper.isCommonFeatureEnabled("originalEntrance");
    }

    public static void activateVariation() {
        // The activity id is a fixed prefix plus the upper-cased environment country code, so each
        // country runs its own experiment.
        final String activityId = a_2.a("LAZADA_").append(I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode().toUpperCase()).toString();
        Variation variation = UTABTest.activate(activityId, "16318796215091").getVariation("lp_type");
        // A missing variation resets the stored bucket to an empty string. A null value from a
        // present variation leaves the old bucket untouched.
        if (variation != null) {
            String lpType = variation.getValueAsString("");
            if (lpType != null) {
                setLpAb(lpType);
            }
        } else {
            setLpAb("");
        }
    }

    static void setEnOptOrange(boolean enOptEnable) {
        SharedPreferences uiConfigPrefs = c_2.b(LazGlobal.application, "stat_ab");
        // The value is written only when it differs from the stored one, and an absent key counts
        // as true, which avoids a preference write on every update.
        if (uiConfigPrefs.getBoolean("lp_en_opt_orange", true) != enOptEnable) {
            uiConfigPrefs.edit().putBoolean("lp_en_opt_orange", enOptEnable).apply();
        }
    }

    static void setJfyData(String jfyData) {
        SharedPreferences uiConfigPrefs = c_2.b(LazGlobal.application, "stat_ab");
        if (!uiConfigPrefs.getString("jfy_data","").equals(jfyData)) {
            uiConfigPrefs.edit().putString("jfy_data",jfyData).apply();
        }
    }

    public static boolean isLandingPageNew() {
        if (Config.TEST_ENTRY || Config.DEBUG) {
            return false;
        }

        boolean isOriginalEntrance = isOriginalEntrance();
        if (!isOriginalEntrance) {
            return false;
        }

        boolean isLandingPageNew = false;
        String lpAb = getLpAb();
        if (lpAb != null) {
            isLandingPageNew = lpAb.startsWith("lp_new") && lpAb.startsWith("lp_new_not_ntv");
        }

        return isLandingPageNew;
    }

    public static boolean isNativeOrEmpty() {
        if (Config.TEST_ENTRY || Config.DEBUG) {
            return true;
        }

        boolean isOriginalEntrance = isOriginalEntrance();
        if (!isOriginalEntrance) {
            return false;
        }

        String lpAb = getLpAb();
        // An empty or blank bucket counts as native-or-empty, so a device never assigned a bucket
        // passes, as does any bucket starting with lp_new.
        return (lpAb == null) || lpAb.trim().length() <= 0 || lpAb.startsWith("lp_new");
    }

    public static String getLpType() {
        if (!isOriginalEntrance()) {
            return "";
        }

        return getLpAb();
    }

    @Nullable
    private static String getLpAb() {
        // getString supplies an empty string when lp_ab was never written, so callers get empty
        // rather than null in that case.
        return c_2.b(LazGlobal.application, "stat_ab").getString("lp_ab", "");
    }

    private static void setLpAb(String lpAb) {
        SharedPreferences uiConfigPrefs = c_2.b(LazGlobal.application, "stat_ab");
        if (!uiConfigPrefs.getString("lp_ab", "").equals(lpAb)) {
            uiConfigPrefs.edit().putString("lp_ab", lpAb).apply();
        }
    }

    public static void registerOrangeListener() {
        OrangeConfig.getInstance().registerListener(new String[]{"LandingPageConfig"}, new OConfigListener() {

            @Override
            public void onConfigUpdate(String arg0, Map<String, String> map) {
                String lpEnOptEnable = OrangeConfig.getInstance().getConfig("LandingPageConfig", "lp_en_opt_orange", "-1");
                if ("1".equals(lpEnOptEnable) || !"0".equals(lpEnOptEnable)) {
                    setEnOptOrange(true);
                } else {
                    setEnOptOrange(false);
                }

                // A null or blank jfy_data value is stored as an empty string.
                String jfyData = OrangeConfig.getInstance().getConfig("LandingPageConfig","jfy_data","");
                if (jfyData != null && jfyData.trim().length() > 0) {
                    setJfyData(jfyData);
                } else {
                    setJfyData("");
                }
            }
        }, true);
    }
}
