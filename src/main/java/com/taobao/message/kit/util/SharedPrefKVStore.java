/*
 * Stores string pairs in the application's default SharedPreferences, looked up through
 * TbrestHelper.getApplication2 on every call.
 */
package com.taobao.message.kit.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alibaba.motu.tbrest.utils.TbrestHelper;
import com.taobao.message.kit.provider.KVStoreProvider;

public final class SharedPrefKVStore implements KVStoreProvider {
    public SharedPrefKVStore() {
    }

    @Override
    public final void put(String key, String value) {
        // Null keys are ignored. A null value removes the key rather than storing null, and commit
        // writes synchronously on the calling thread.
        if (key != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(TbrestHelper.getApplication2());
            SharedPreferences.Editor editor = preferences.edit();
            if (value == null) {
                editor.remove(key);
            } else {
                editor.putString(key, value);
            }

            editor.commit();
        }
    }

    @Override
    public final String get(String key) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(TbrestHelper.getApplication2());
        // Absent keys come back as an empty string, never null, so a removed key and one stored as
        // "" read the same.
        return preferences.getString(key, "");
    }
}
