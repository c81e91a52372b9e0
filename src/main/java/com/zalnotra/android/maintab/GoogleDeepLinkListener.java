package com.zalnotra.android.maintab;

import android.content.SharedPreferences;

/**
 * Watches the Google deferred deep link prefs from the time the check started (cTime); a change
 * goes to MainTabUtils.onGoogleDeepLinkChanged.
 */
final class GoogleDeepLinkListener implements SharedPreferences.OnSharedPreferenceChangeListener {
  private final long cTime;

  GoogleDeepLinkListener(long cTime) {
    this.cTime = cTime;
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    // Every key change is forwarded; any filtering by key or time happens in
    // onGoogleDeepLinkChanged.
    MainTabUtils.onGoogleDeepLinkChanged(cTime, sharedPreferences, key);
  }
}
