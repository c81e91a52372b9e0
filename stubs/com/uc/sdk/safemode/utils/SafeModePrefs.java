// Stands in for com.uc.sdk.safemode.utils.SafeModePrefs of the UC safe-mode SDK: the per-process preference files and
// the reading of the crash records ("crash number" -> crash time) kept in them.
package com.uc.sdk.safemode.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.uc.sdk.safemode.model.CrashRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class SafeModePrefs {
    public SafeModePrefs() {
    }

    /** The preference file name of that process (file-safe), multi-process mode. */
    @SuppressWarnings("deprecation")
    public static SharedPreferences getSharedPreferences(Context context, String name, String processName) {
        String suffix = processName == null ? "" : "_" + processName.replaceAll("[^A-Za-z0-9_.]", "_");
        return context.getSharedPreferences(name + suffix, Context.MODE_MULTI_PROCESS);
    }

    /** The crash records of the map, newest (highest crash number) first. */
    public static ArrayList<CrashRecord> toCrashRecords(HashMap<String, ?> crashInfo) {
        ArrayList<CrashRecord> records = new ArrayList<>();
        if (crashInfo == null) {
            return records;
        }
        for (Map.Entry<String, ?> e : crashInfo.entrySet()) {
            try {
                long index = Long.parseLong(e.getKey());
                Object v = e.getValue();
                long time = v instanceof Number ? ((Number) v).longValue() : Long.parseLong(String.valueOf(v));
                records.add(new CrashRecord(index, time));
            } catch (NumberFormatException ignored) {
                // not a crash record
            }
        }
        Collections.sort(records, new Comparator<CrashRecord>() {
            @Override
            public int compare(CrashRecord a, CrashRecord b) {
                return Long.compare(b.getCrashIndex(), a.getCrashIndex());
            }
        });
        return records;
    }
}
