/*
 * Counts in the private SharedPreferences file "arise_hp_hot_list_store" how many flushes included
 * each key, through one shared instance. recordKey buffers keys in memory. flush takes every
 * buffered key not yet written since the last clearReported, adds 1 to its stored count or starts
 * it at 1 with a "<key>_timestamp" entry, commits once and empties the buffer. clearReported lets
 * the next flush count keys again.
 */
package com.zalnotra.android.homepage.main.view.hot;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.utils.SpUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class HotListFilter {

    private static volatile HotListFilter instance;

    /**
     * Double-checked locking on the volatile field creates at most one instance across threads.
     */
    public static HotListFilter getInstance() {
        if (instance == null) {
            synchronized (HotListFilter.class) {
                if (instance == null) {
                    instance = new HotListFilter();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs;
    private HashSet reportedKeys;
    private HashSet pendingKeys;
    private HashMap<String, Long> firstSeenTimes;

    private HotListFilter() {
        reportedKeys = new HashSet();
        pendingKeys = new HashSet();
        firstSeenTimes = new HashMap();
        // A failure here leaves prefs null; flush retries the lookup.
        try {
            String preferName = "arise_hp_hot_list_store";
            prefs = LazGlobal.application.getSharedPreferences(preferName, Context.MODE_PRIVATE);
        } catch (Throwable throwable) {
        }
    }

    public void setFatigue(String key, String value) {
    }

    public final void recordKey(String key) {
        // Duplicates collapse in the set, and the first-seen time is kept from the first call.
        pendingKeys.add(key);
        if (!firstSeenTimes.containsKey(key)) {
            firstSeenTimes.put(key, System.currentTimeMillis());
        }
    }

    public final void clearReported() {
        reportedKeys.clear();
    }

    public final void flush() {
        try {
            if (prefs == null) {
                String name = "arise_hp_hot_list_store";
                prefs = LazGlobal.application.getSharedPreferences(name, Context.MODE_PRIVATE);
            }

            SharedPreferences.Editor editor = prefs.edit();
            Map<String, ?> allEntries = prefs.getAll();
            boolean needSave = false;

            for (String key : (HashSet<String>) pendingKeys) {
                // A key counts once until clearReported, even if it is recorded again in between.
                if (reportedKeys.contains(key)) {
                    continue;
                }

                reportedKeys.add(key);
                if (allEntries.containsKey(key)) {
                    // Expects the stored value to be an Integer; any failure in the loop or the
                    // commit is swallowed and leaves pendingKeys uncleared.
                    int count = (Integer) allEntries.get(key);
                    editor.putInt(key, count + 1);
                } else {
                    editor.putInt(key, 1);
                    // The first write also stores the time under the key plus "_timestamp", e.g.
                    // "abc_timestamp".
                    editor.putLong(key + "_timestamp", System.currentTimeMillis());
                    long timestamp = System.currentTimeMillis();
                }
                needSave = true;
            }

            if (needSave) {
                SpUtils.commitSafely(editor);
            }
            pendingKeys.clear();
        } catch (Throwable ignored) {
        }
    }
}
