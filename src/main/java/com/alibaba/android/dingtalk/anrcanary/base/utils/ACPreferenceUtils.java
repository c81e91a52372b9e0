package com.alibaba.android.dingtalk.anrcanary.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;

import java.util.Set;

/**
 * 操作 SharedPreferences 相关的工具类
 */
public class ACPreferenceUtils {

    /**
     * SharedPreferences的名称(也可以理解为这个rc文件的名称), 默认为"ACPrefUtils"
     */
    private static final String PREFERENCE_NAME = "ACPrefUtils";

    /**
     * 获取SharedPreferences
     *
     * @param preferenceFileName 指定存储偏好设置的文件名 ( null 使用缺省 )
     * @return {@link SharedPreferences}
     */
    @Nullable
    public static SharedPreferences getPreferences(String preferenceFileName) {
        // Without an application context, getPreferences returns null and every setter below does
        // nothing.
        Context context = ACUtils.getApplicationContext();
        if (context == null) {
            return null;
        }

        // Both null and empty names fall back to the shared "ACPrefUtils" file.
        String prefFileName = TextUtils.isEmpty(preferenceFileName) ? PREFERENCE_NAME : preferenceFileName;
        try {
            // MODE_PRIVATE limits the file to this app. Any failure while opening it is logged and
            // returned as null, never thrown.
            return context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
        } catch (Throwable e) {
            ACLog.error(e.getLocalizedMessage(), e);
            return null;
        }
    }

    /**
     * @return SharedPreferences
     */
    @Nullable
    public static SharedPreferences getSharedPreferences() {
        return getPreferences(null);
    }

    /************************************ Setter ************************************/

    /**
     * 存储boolean值
     *
     * @param preferenceFileName 指定存储偏好设置的文件名 ( null 使用缺省 )
     * @param key                键
     * @param defaultValue       要存储的值
     */
    public static void setBoolean(String preferenceFileName, String key, boolean defaultValue) {
        SharedPreferences preferences = getPreferences(preferenceFileName);
        if (preferences == null) {
            return;
        }
        // apply() writes to disk asynchronously. The value is visible at once through this
        // SharedPreferences, but it can be lost if the process dies before the write finishes.
        Editor editor = preferences.edit();
        editor.putBoolean(key, defaultValue);
        editor.apply();
    }

    /**
     * 存储float值
     *
     * @param preferenceFileName 指定存储偏好设置的文件名 ( null 使用缺省 )
     * @param key                键
     * @param defaultValue       要存储的值
     */
    public static void setFloat(String preferenceFileName, String key, float defaultValue) {
        SharedPreferences preferences = ACPreferenceUtils.getPreferences(preferenceFileName);
        if (preferences == null) {
            return;
        }
        Editor editor = preferences.edit();
        editor.putFloat(key, defaultValue);
        editor.apply();
    }

    /**
     * 存储int值
     *
     * @param preferenceFileName 指定存储偏好设置的文件名 ( null 使用缺省 )
     * @param key                键
     * @param defaultValue       要存储的值
     */
    public static void setInt(String preferenceFileName, String key, int defaultValue) {
        SharedPreferences preferences = getPreferences(preferenceFileName);
        if (preferences == null) {
            return;
        }
        Editor editor = preferences.edit();
        editor.putInt(key, defaultValue);
        editor.apply();
    }

    /**
     * 存储long值
     *
     * @param preferenceFileName 指定存储偏好设置的文件名 ( null 使用缺省 )
     * @param key                键
     * @param defaultValue       要存储的值
     */
    public static void setLong(String preferenceFileName, String key, long defaultValue) {
        SharedPreferences preferences = getPreferences(preferenceFileName);
        if (preferences == null) {
            return;
        }
        Editor editor = preferences.edit();
        editor.putLong(key, defaultValue);
        editor.apply();
    }

    /**
     * 存储String值
     *
     * @param preferenceFileName 指定存储偏好设置的文件名 ( null 使用缺省 )
     * @param key                键
     * @param defaultValue       要存储的值
     */
    public static void setString(String preferenceFileName, String key, String defaultValue) {
        SharedPreferences preferences = getPreferences(preferenceFileName);
        if (preferences == null) {
            return;
        }
        Editor editor = preferences.edit();
        // Passing a null string removes the key instead of storing null.
        editor.putString(key, defaultValue);
        editor.apply();
    }

    /**
     * 存储boolean值
     *
     * @param key          键
     * @param defaultValue 要存储的值
     */
    public static void setBoolean(String key, boolean defaultValue) {
        // All two-argument setters write to the default "ACPrefUtils" file.
        setBoolean(null, key, defaultValue);
    }

    /**
     * 存储float值
     *
     * @param key          key
     * @param defaultValue 要存储的值
     */
    public static void setFloat(String key, float defaultValue) {
        setFloat(null, key, defaultValue);
    }

    /**
     * 存储int值
     *
     * @param key          key
     * @param defaultValue 要存储的值
     */
    public static void setInt(String key, int defaultValue) {
        setInt(null, key, defaultValue);
    }

    /**
     * 存储long值
     *
     * @param key          key
     * @param defaultValue 要存储的值
     */
    public static void setLong(String key, long defaultValue) {
        setLong(null, key, defaultValue);
    }

    /**
     * 存储String值
     *
     * @param key          key
     * @param defaultValue 要存储的值
     */
    public static void setString(String key, String defaultValue) {
        setString(null, key, defaultValue);
    }

    /**
     * Set a set of String.
     */
    public static void setStringSet(String key, Set<String> value) {
        // This setter has no file-name variant and always writes to the default file.
        SharedPreferences preferences = ACPreferenceUtils.getSharedPreferences();
        if (preferences == null) {
            return;
        }
        Editor editor = preferences.edit();
        // A null set removes the key, as Editor.remove would.
        editor.putStringSet(key, value);
        editor.apply();
    }

}
