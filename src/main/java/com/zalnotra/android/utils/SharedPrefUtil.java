/*
 * Wraps one named private SharedPreferences file with typed getters and setters; every write goes
 * through SpUtils.commitSafely.
 */
package com.zalnotra.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public final class SharedPrefUtil {

  private SharedPreferences prefs;

  public SharedPrefUtil(Context context, String prefPath) {
    prefs = context.getSharedPreferences(prefPath, Context.MODE_PRIVATE);
  }

  /**
   * Removes every key returned by getAll in one editor, then commits once; an empty file commits
   * an empty edit.
   */
  public void clearAll() {
    SharedPreferences.Editor editor = prefs.edit();

    Map<String, ?> allSp = prefs.getAll();
    for(Map.Entry<String, ?> entry : allSp.entrySet()){
      if (entry == null) {
        continue;
      }
      editor.remove(entry.getKey());
    }

    SpUtils.commitSafely(editor);
  }

  public void remove(String key) {
    if (prefs != null) {
      SharedPreferences.Editor editor = prefs.edit();
      editor.remove(key);
      SpUtils.commitSafely(editor);
    }
  }

  /**
   * Several getters and writers fall back to the default or do nothing when prefs is null; getInt,
   * getLong, both getString methods and clearAll call prefs directly.
   */
  public boolean getBoolean(String key, boolean defValue) {
    if (prefs != null) {
      return prefs.getBoolean(key, defValue);
    } else {
      return defValue;
    }
  }

  /**
   * A missing key reads as 0, so a stored 0 and an absent key look the same.
   */
  public int getInt(String key) {
    return prefs.getInt(key, 0);
  }

  public int getIntOrDefault(String key, int defaultValue) {
    if (prefs != null) {
      return prefs.getInt(key, defaultValue);
    } else {
      return defaultValue;
    }
  }

  public long getLong(String key) {
    return prefs.getLong(key, 0);
  }

  /**
   * A missing key reads as the empty string.
   */
  public String getString(String key) {
    return prefs.getString(key, "");
  }

  public String getStringOrDefault(String key, String defaultValue) {
    return prefs.getString(key, defaultValue);
  }

  public void putBoolean(String key, boolean value) {
    if (prefs != null) {
      SharedPreferences.Editor editor = prefs.edit();
      editor.putBoolean(key, value);
      SpUtils.commitSafely(editor);
    }
  }

  /**
   * The value comes before the key here and in putLong, unlike putBoolean and putString.
   */
  public void putInt(int value, String key) {
    if (prefs != null) {
      SharedPreferences.Editor editor = prefs.edit();
      editor.putInt(key, value);
      SpUtils.commitSafely(editor);
    }
  }

  public void putLong(long value, String key) {
    if (prefs != null) {
      SharedPreferences.Editor editor = prefs.edit();
      editor.putLong(key, value);
      SpUtils.commitSafely(editor);
    }
  }

  public void putString(String key, String value) {
    if (prefs != null) {
      SharedPreferences.Editor editor = prefs.edit();
      editor.putString(key, value);
      SpUtils.commitSafely(editor);
    }
  }
}
