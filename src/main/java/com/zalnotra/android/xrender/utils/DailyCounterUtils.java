/*
 * Counts per key how many times something happened during the current UTC day. The day is stored
 * in the app's private SharedPreferences under key_days and the count under key_count.
 * getDailyCount only reads these values, and incrementDailyCount bumps the count or restarts it at
 * 1 when the day changes.
 */
package com.zalnotra.android.xrender.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalnotra.android.common.LazGlobal;

public final class DailyCounterUtils {

    public static int getDailyCount(String key) {
        final SharedPreferences sp = LazGlobal.application.getSharedPreferences("com.zalnotra.android.xrender", Context.MODE_PRIVATE);
        // Whole days since the Unix epoch in UTC; for example, 1,000,000,000,000 ms / 86,400,000 =
        // 11574. The day therefore rolls over at UTC midnight, not local midnight.
        long epochDay = System.currentTimeMillis() / (24L * 3600L * 1000L);
        long oldEpochDay = sp.getLong(key + "_days", 0L);
        // A stored day that differs, including the default 0 when the key was never written,
        // reports 0 without clearing the stale count.
        if (epochDay != oldEpochDay) { // it's a new day, a new beginning
            return 0;
        }
        return sp.getInt(key + "_count", 0);
    }

    public static void incrementDailyCount(String key) {
        final SharedPreferences sp = LazGlobal.application.getSharedPreferences("com.zalnotra.android.xrender", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        long epochDay = System.currentTimeMillis() / (24L * 3600L * 1000L);
        long oldEpochDay = sp.getLong(key + "_days", 0L);
        // The first increment of a new day writes the new day and a count of 1 together, replacing
        // the previous day's count.
        if (epochDay != oldEpochDay) { // it's a new day, a new beginning
            editor.putLong(key + "_days", epochDay);
            editor.putInt(key + "_count", 1);
        } else {
            int oldCount = sp.getInt(key + "_count", 0);
            editor.putInt(key + "_count", oldCount + 1);
        }
        // apply updates the in-memory preferences at once and writes to disk later, so a
        // getDailyCount right after this call already sees the new count.
        editor.apply();
    }

}
