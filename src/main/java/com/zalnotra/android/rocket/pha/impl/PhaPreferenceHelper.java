/*
 * Reads and writes single values in the pha_sp preferences file, choosing the typed getter or
 * setter from the runtime class of the value passed in.
 */
package com.zalnotra.android.rocket.pha.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalnotra.android.utils.SpUtils;

public final class PhaPreferenceHelper {

  /**
   * Pass a default of the stored type, e.g. Integer 0 for an int key, since a typed getter throws
   * ClassCastException when the stored value has a different type.
   */
  public static Object readPreference(Context context, Object defaultValue, String key) {
    // The type comes from defaultValue, so it must not be null; a Double or any other unsupported
    // type returns null without reading.
    String namePart = defaultValue.getClass().getSimpleName();
    Object obj = null;
    SharedPreferences sp = context.getSharedPreferences("pha_sp", 0);
    if ("String".equals(namePart)) {
      obj = sp.getString(key, (String) defaultValue);
    } else if ("Integer".equals(namePart)) {
      obj = Integer.valueOf(sp.getInt(key, (Integer) defaultValue));
    } else if ("Boolean".equals(namePart)) {
      obj = Boolean.valueOf(sp.getBoolean(key, (Boolean) defaultValue));
    } else if ("Float".equals(namePart)) {
      obj = Float.valueOf(sp.getFloat(key, (Float) defaultValue));
    } else if ("Long".equals(namePart)) {
      obj = Long.valueOf(sp.getLong(key, (Long) defaultValue));
    }
    return obj;
  }

  public static void writePreference(Context context, Object value, String key) {
    // A null value fails here; an unsupported type leaves the editor empty, so the commit writes
    // nothing.
    String namePart = value.getClass().getSimpleName();
    SharedPreferences.Editor editor = context.getSharedPreferences("pha_sp", 0).edit();
    if ("String".equals(namePart)) {
      editor.putString(key, (String) value);
    } else if ("Integer".equals(namePart)) {
      editor.putInt(key, (Integer) value);
    } else if ("Boolean".equals(namePart)) {
      editor.putBoolean(key, (Boolean) value);
    } else if ("Float".equals(namePart)) {
      editor.putFloat(key, (Float) value);
    } else if ("Long".equals(namePart)) {
      editor.putLong(key, (Long) value);
    }
    SpUtils.commitSafely(editor);
  }
}
