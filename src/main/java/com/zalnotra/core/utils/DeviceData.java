/*
 * Supplies a persistent device identifier. On first use it loads an id from the stats_data
 * preferences, or creates one from the Android id joined to a random UUID and stores it.
 * getDeviceId caches the normalized result in a static field under the class lock, so later calls
 * return it without reading preferences.
 */
package com.zalnotra.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.zalnotra.android.utils.SpUtils;

import java.util.UUID;

public class DeviceData {

  private static String cachedDeviceId;

  @VisibleForTesting
  static String createId(@NonNull Context context) {
    StringBuilder sb = new StringBuilder();
    // A null Android id makes StringBuilder append the text null before the separator.
    String android_id = Settings.Secure.getString(context.getContentResolver(),
        Settings.Secure.ANDROID_ID);

    sb.append(android_id);
    sb.append('|');
    sb.append(UUID.randomUUID());

    return sb.toString();
  }

  public static synchronized String getDeviceId() {
    if (cachedDeviceId == null) {
      // Needs ContextProvider.INSTANCE to be set. Normalization applies only to the cached copy,
      // not to the stored value.
      cachedDeviceId = normalizeString(initId(ContextProvider.INSTANCE));
    }

    return cachedDeviceId;
  }

  @VisibleForTesting
  public static String initId(@NonNull Context context) {
    String id = loadId(context);

    if (id == null) {
      id = createId(context);
      storeId(context, id);
    }

    return id;
  }

  @VisibleForTesting
  static String loadId(Context context) {
    SharedPreferences sp = context.getSharedPreferences("stats_data", Context.MODE_PRIVATE);
    return sp.getString("id", null);
  }

  static String normalizeString(String input) {
    StringBuilder sb = new StringBuilder(input);

    for (int i = 0; i < sb.length(); i++) {
      char ch = sb.charAt(i);
      // Control characters and anything from 127 upward each become x, one for one, so the length
      // is kept; for example a, tab, b becomes axb.
      if (ch >= 127 || ch <= 31) {
        sb.setCharAt(i, 'x');
      }
    }

    return sb.toString();
  }

  @VisibleForTesting
  static void storeId(Context context, String id) {
    SharedPreferences sp = context.getSharedPreferences("stats_data", Context.MODE_PRIVATE);

    SpUtils.commitSafely(sp.edit().putString("id", id));
  }

}
