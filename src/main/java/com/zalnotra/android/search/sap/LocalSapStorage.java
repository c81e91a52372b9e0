/*
 * Static helpers over the private "SP_SAP" preferences file. They cache search-page tabs, the tab
 * version and start time, guide flags, a stored location and a seen counter. Most keys are
 * prefixed with SearchConfig.getAppKey(), so each app key keeps its own values, but the location,
 * location-time and seen-count keys are shared across app keys. Reads return defaults when nothing
 * is stored, and getLocation prefers the map engine's last fix over the stored coordinates.
 */
package com.zalnotra.android.search.sap;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.amap.AMapEngine;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.search.SearchConfig;
import com.zalnotra.android.utils.SpUtils;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;

import java.util.List;

public class LocalSapStorage {

    public static List<TabBean> getTabInSp() {
        SharedPreferences sharedPreferences = LazGlobal.application.getApplicationContext()
                .getSharedPreferences("SP_SAP", Context.MODE_PRIVATE);
        // Stored as a JSON array of TabBean under "<appKey>_tab_data". On a parse failure the
        // error is reported and null is returned, so callers must handle null.
        String data = sharedPreferences.getString(SearchConfig.getAppKey() + "_tab_data", "");
        List<TabBean> result = null;
        try {
            result = JSON.parseArray(data, TabBean.class);
        } catch (Exception e) {
            MrvLogger.reportTryCatch("search","LocalSapStorage.getTabInSp", e.getMessage());
        }

        return result;
    }

    public static String getTabVersionInSp() {
        SharedPreferences sharedPreferences = LazGlobal.application.getApplicationContext()
                .getSharedPreferences("SP_SAP", Context.MODE_PRIVATE);
        // Defaults to "0.0" when no version is stored, and the value is kept as a string rather
        // than a number.
        return sharedPreferences.getString(SearchConfig.getAppKey() + "_tab_version", "0.0");
    }

    public static String getTabStartTimeInSp() {
        SharedPreferences sharedPreferences = LazGlobal.application.getApplicationContext()
                .getSharedPreferences("SP_SAP", Context.MODE_PRIVATE);
        // Defaults to "0" when no effective time is stored.
        return sharedPreferences.getString(SearchConfig.getAppKey() + "_tab_effect_time", "0");
    }

    public static Pair<Double, Double> getLocation() {
        Pair<Double, Double> aMapEngineLocation = AMapEngine.getInstance().getLastLocation();
        // An engine result of (0, 0) is treated as having no fix, so the stored strings are read
        // instead, and their "0.0" defaults yield (0.0, 0.0). Each pair holds longitude first and
        // latitude second.
        if (aMapEngineLocation.first == 0 && aMapEngineLocation.second == 0) {
            SharedPreferences sharedPreferences = LazGlobal.application
                    .getApplicationContext()
                    .getSharedPreferences("SP_SAP", Context.MODE_PRIVATE);
            // A stored value that Double.valueOf cannot parse is reported, and the method then
            // falls through to return the engine's (0, 0).
            try {
                double longitude = Double.valueOf(sharedPreferences.getString("_key_longitude", "0.0"));
                double latitude = Double.valueOf(sharedPreferences.getString("_key_latitude", "0.0"));
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("SapStorage", "SharedPreference longitude: " + longitude + " latitude: " + latitude);
                return new Pair<>(longitude, latitude);
            } catch (Throwable e) {
                MrvLogger.reportException("search","LocalSapStorage.getLocation", e);
            }
        }
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("SapStorage", "AMapEngine longitude: " + aMapEngineLocation.first + "AMapEngine latitude: " + aMapEngineLocation.second);
        return aMapEngineLocation;
    }


    public static long getLocationUpdateTime() {
        SharedPreferences sharedPreferences = LazGlobal.application
                .getApplicationContext()
                .getSharedPreferences("SP_SAP", Context.MODE_PRIVATE);
        // 0 means no update time has been stored.
        return sharedPreferences.getLong("_key_location_update_time", 0L);
    }

    public static boolean isFirstEnterSap() {
        SharedPreferences sharedPreferences = LazGlobal.application.getApplicationContext()
                .getSharedPreferences("SP_SAP", Context.MODE_PRIVATE);
        // Returns true until a false value is stored under this key.
        return sharedPreferences.getBoolean(SearchConfig.getAppKey() + "_key_first_enter_sap", true);
    }

    /**
     * Writes true under the app-key-prefixed flag through SpUtils.commitSafely, as the two setters
     * below also do.
     */
    public static void setImageSearchShowed() {
        SharedPreferences sp = LazGlobal.application.getApplicationContext()
                .getSharedPreferences("SP_SAP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(SearchConfig.getAppKey() + "_key_imagesearch_guide", true);
        SpUtils.commitSafely(editor);
    }

    public static void setSearchHintShowed() {
        SharedPreferences sp = LazGlobal.application.getApplicationContext()
                .getSharedPreferences("SP_SAP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(SearchConfig.getAppKey() + "_key_search_hint_guide", true);
        SpUtils.commitSafely(editor);
    }

    public static void setNewSearchUserFor20200204() {
        SharedPreferences sp = LazGlobal.application.getApplicationContext()
                .getSharedPreferences("SP_SAP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(SearchConfig.getAppKey() + "_key_new_search_user_for_20200204", true);
        SpUtils.commitSafely(editor);
    }


    /**
     * Uses apply, so the value is written to disk asynchronously, unlike the commitSafely setters
     * above. The key has no app-key prefix.
     */
    public static void setLazMartSortBySavingSeenCount(int count) {
        LazGlobal.application.getApplicationContext()
                .getSharedPreferences("SP_SAP", Context.MODE_PRIVATE)
                .edit()
                .putInt("_sort_by_saving_seen_count", count)
                .apply();
    }

    public static int getLazMartSortBySavingSeenCount() {
        SharedPreferences sharedPreferences = LazGlobal.application.getApplicationContext()
                .getSharedPreferences("SP_SAP", Context.MODE_PRIVATE);
        // Returns 0 when no count has been stored.
        return sharedPreferences.getInt("_sort_by_saving_seen_count", 0);
    }
}
