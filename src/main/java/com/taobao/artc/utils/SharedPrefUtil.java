/*
 * Wraps Android SharedPreferences with static helpers that open a named file in private mode on
 * each call. The get, put and commit helpers catch any Exception, so getters fall back to the
 * caller's default and setters silently do nothing. Writes go through apply, reaching memory at
 * once and disk later, while commit blocks on a synchronous write.
 */
package com.taobao.artc.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

public class SharedPrefUtil {

    public static final String FILE_STATIC_CONFIG = "artc_static_config";

    public static final String FILE_SHENC = "artc_shenc";

    public  static final int DEFAULT_VALUE_360_ENC = -1;

    /**
     * Checks the XML file Android keeps under dataDir/shared_prefs, such as
     * artc_static_config.xml. Values applied but not yet written to disk are not seen here.
     */
    public static boolean fileExist(Context context, String name) {
        File preference = new File(new StringBuilder().
                append(context.getApplicationContext().getApplicationInfo().dataDir).
                append("/shared_prefs/").append(name).append(".xml").toString());
        return preference.exists();
    }
    /**
     * Commits an empty edit synchronously and discards its boolean result.
     */
    public static void commit(Context context, String name) {
        try {
            SharedPreferences preference =
                    context.getSharedPreferences(name, Context.MODE_PRIVATE);
            preference.edit().commit();
        } catch (Exception e) {
            // do nothing.
        }
    }

    /**
     * A stored value of another type makes getInt throw ClassCastException, which is caught and
     * turned into defaultValue.
     */
    public static int getInt(Context context, String name, String key, int defaultValue) {
        try {
            SharedPreferences preference =
                    context.getSharedPreferences(name, Context.MODE_PRIVATE);
            return preference.getInt(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String getString(Context context, String name, String key, String defaultValue) {
        try {
            SharedPreferences preference =
                    context.getSharedPreferences(name, Context.MODE_PRIVATE);
            return preference.getString(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static void putInt(Context context, String name, String key, int value) {
        try {
            SharedPreferences preference =
                    context.getSharedPreferences(name, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preference.edit();
            editor.putInt(key, value);
            editor.apply();
        } catch (Exception e) {
        }
    }

    public static void putString(Context context, String name, String key, String value) {
        try {
            SharedPreferences preference =
                    context.getSharedPreferences(name, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preference.edit();
            editor.putString(key, value);
            editor.apply();
        } catch (Exception e) {
        }
    }
}
