/*
 * Keeps session sync timestamps keyed by status id, target type id and a sync type string.
 * saveTimestamp writes to the default SharedPreferences and to an in-memory map under the same
 * string from d_2.c. getTimestamp reads only the map, so it sees only values saved through this
 * instance in the current process, while the static loadTimestamp reads the persisted preferences.
 * Each entry point first rejects an empty type string through checkSyncType.
 */
package com.taobao.message.ripple.datasource;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.motu.tbrest.utils.e_2;
import com.taobao.android.dinamic.d_2;

import java.util.HashMap;

public final class SyncTimestampStore {

    private HashMap timestamps;

    /**
     * Example: saveTimestamp(500L, "chat", 1, 2) stores 500 under d_2.c("session", 1, 2, "chat").
     * getTimestamp(1, 2, "chat") then returns 500, because the string argument goes last to d_2.c
     * in both calls, even though it comes second here.
     */
    public final void saveTimestamp(final long timestamp, final String key, final int statusId, final int targetTypeId) {
        if (!this.checkSyncType(key)) {
            return;
        }
        final String session_timestamp = d_2.c("session", statusId, targetTypeId, key);
        // An empty key skips the preferences write, but the map put below still runs.
        if (!TextUtils.isEmpty(session_timestamp)) {
            final SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(e_2.l());
            final SharedPreferences.Editor edit = preference.edit();
            edit.putLong(session_timestamp, timestamp);
            // apply writes to disk asynchronously and does not block the caller.
            edit.apply();
        }
        this.timestamps.put(session_timestamp, timestamp);
    }

    SyncTimestampStore() {
        super();
        this.timestamps = new HashMap();
    }

    /**
     * When e_2.v() returns true, an empty type throws instead of returning false; otherwise
     * callers get false and return early, with readers returning 0.
     */
    private static boolean checkSyncType(final String syncType) {
        if (TextUtils.isEmpty(syncType)) {
            if (e_2.v()) {
                throw new RuntimeException("syncDataType is null");
            }
            return false;
        }
        return true;
    }

    public static SyncTimestampStore getInstance() {
        return SyncTimestampHolder.instance;
    }

    public static long loadTimestamp(final int lastStatusId, final int lastTargetId, final String targetType) {
        if (!checkSyncType(targetType)) {
            return 0L;
        }
        final String session_timestamp = d_2.c("session", lastStatusId, lastTargetId, targetType);
        // An absent key defaults to 0, the same value returned for a rejected type.
        return PreferenceManager.getDefaultSharedPreferences(e_2.l()).getLong(session_timestamp, 0L);
    }

    public final long getTimestamp(final int statusId, final int targetTypeId, final String targetType) {
        if (!checkSyncType(targetType)) {
            return 0L;
        }
        final String session_timestamp = d_2.c("session", statusId, targetTypeId, targetType);
        // The map is raw, so the value is cast to Long; a missing key gives null and falls through
        // to 0.
        final Long timestamp = (Long)this.timestamps.get(session_timestamp);
        if (timestamp != null) {
            return timestamp;
        }
        return 0L;
    }

    /**
     * The holder class means the store is created on the first getInstance call, and the
     * package-private constructor limits other instances to this package.
     */
    private static final class SyncTimestampHolder {

        static SyncTimestampStore instance;

        static {
            instance = new SyncTimestampStore();
        }
    }
}
