/*
 * Hands out one preferences object per name, backed by a ".sp" file in the app's shared_prefs
 * folder, and keeps it in a per-name holder for reuse. The first request for a name first copies
 * values from the platform SharedPreferences of the same name, unless the "sp_replace_flag" store
 * already records that name. The copy calls getPreferences with forceCreate set, both for the flag
 * store and for the destination, so those calls never start another copy. Lookups lock the holder
 * map only briefly, then create the object under the holder's own lock with a second check.
 */
package com.alibaba.android.newsharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class SharedPreferencesFactory {

    /**
     * Guarded by its own monitor; holders are added but never removed, so each name keeps one
     * instance for the life of the process.
     */
    private static final HashMap<String, PrefsHolder> prefsByName=new HashMap<String, PrefsHolder>();

    private static SharedPreferences getPreferences(Context context, String name, boolean forceCreate) {
        HashMap<String, PrefsHolder> hashMap=prefsByName;
        PrefsHolder prefsHolder;
        synchronized (hashMap) {
            prefsHolder=prefsByName.get(name);
            if (prefsHolder == null) {
                prefsHolder=new PrefsHolder();
                prefsByName.put(name, prefsHolder);
            }
        }
        // First check without locking, safe because prefs is volatile; the second check inside the
        // lock stops two threads from both creating an instance.
        if (prefsHolder.prefs == null) {
            synchronized (prefsHolder) {
                if (prefsHolder.prefs == null) {
                    // forceCreate skips the copy step; migrateLegacyPrefs passes true so its own
                    // lookups cannot recurse into it.
                    if (!forceCreate) {
                        migrateLegacyPrefs(context, name);
                    }
                    // Checked again because migrateLegacyPrefs fills this same holder through its
                    // nested getPreferences call (the holder's monitor is reentrant), and a second
                    // instance must not replace it.
                    if (prefsHolder.prefs == null) {
                        // For name "user" the file is <dataDir>/shared_prefs/user.sp, beside the
                        // platform's own file of that name.
                        prefsHolder.prefs=new SharedPreferencesNewImpl(new File(context.getApplicationInfo().dataDir, "shared_prefs"+File.separatorChar+name+".sp"));
                    }
                }
            }
        }
        return prefsHolder.prefs;
    }

    /**
     * 为给定的文件创建一个新的共享偏好实例或返回该指定名称的现有实例
     *
     * @param name：共享偏好文件的名称
     * @return The single SharedPreferences instance that can be used
     * to retrieve and modify the preference values.
     */
    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return getPreferences(context, name, false);
    }

    /**
     * Static synchronized, so only one copy runs at a time across all names.
     */
    private static synchronized void migrateLegacyPrefs(Context context, String name) {
        if (context == null)
            return;

        SharedPreferences global=getPreferences(context, "sp_replace_flag", true);
        // Once a name is recorded in the flag store it is never copied again.
        if (global.contains(name)) {
            return;
        }

        SharedPreferences dest=getPreferences(context, name, true);
        SharedPreferences.Editor destEditor=dest.edit();
        // Values are copied only while the destination's modify count is at most 1.
        boolean needModify=((SharedPreferencesNewImpl) dest).getModifyCount()<=1;
        if (needModify) {
            Map<String, ?> values=context.getSharedPreferences(name, Context.MODE_PRIVATE).getAll();

            int size=values.size();
            int hashCode=dest.hashCode();
            if (size>0) {
                for (Map.Entry<String, ?> item : values.entrySet()) {
                    String key=item.getKey();
                    Object value=item.getValue();
                    // Blank keys and null values are skipped; string sets match none of the
                    // branches below and are not copied.
                    if (key!=null&&key.trim().length()>0&&value!=null) {
                        if (value instanceof String) {
                            destEditor.putString(key, (String) value);
                        }
                        else if (value instanceof Long) {
                            destEditor.putLong(key, (Long) value);
                        }
                        else if (value instanceof Integer) {
                            destEditor.putInt(key, (Integer) value);
                        }
                        else if (value instanceof Float) {
                            destEditor.putFloat(key, (Float) value);
                        }
                        else if (value instanceof Boolean) {
                            destEditor.putBoolean(key, (Boolean) value);
                        }
                    }
                }

                // All puts are applied as one batch, and only when the legacy store had entries.
                destEditor.apply();
            }
        }

        // The flag is set even when nothing was copied, so an empty or skipped copy is not
        // retried.
        global.edit().putBoolean(name, true).apply();
    }

    private static final class PrefsHolder {
        /**
         * Volatile so a thread that sees a non-null value outside the lock also sees the fully
         * built object.
         */
        private volatile SharedPreferences prefs;
    }
}
