/*
 * Opens one app-private SharedPreferences file by fixed name; KEY_LAZ_VP_AUTHORIZED is a public
 * key name defined next to it.
 */
package com.zalnotra.android.videoproduction.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class VpSharePreference {

  public static final String KEY_LAZ_VP_AUTHORIZED = "key_laz_vp_authorized";

  private static String LAZ_VP_SHARED_PREFERENCE = "laz_vp_share_preference";

  public static SharedPreferences getPreferences(Context context) {
    // MODE_PRIVATE limits access to this app; repeated calls with the same name return the same
    // preferences.
    return context.getSharedPreferences(LAZ_VP_SHARED_PREFERENCE, Context.MODE_PRIVATE);
  }
}
