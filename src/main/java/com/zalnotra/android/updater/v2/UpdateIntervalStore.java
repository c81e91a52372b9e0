/*
 * Stores the time the update dialog was last shown and checks whether a number of seconds has
 * passed since then. The key carries the hash of the app's version name, so each version reads its
 * own entry, and recordShow clears the file before writing.
 */
package com.zalnotra.android.updater.v2;

import com.ali.ha.fulltrace.UtTrackHelper;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.utils.SharedPrefUtil;
import com.zalnotra.core.Config;

import android.taobao.windvane.jsbridge.api.WindvaneLogger;

public final class UpdateIntervalStore {
  private static final String dialogShowKey;
  private final SharedPrefUtil prefs = new SharedPrefUtil(LazGlobal.application, "laz_update_dialog_sp");

  public final boolean isIntervalElapsed(int limitSeconds) {
    WindvaneLogger.appendAndLog(UtTrackHelper.startBuilder("sp key = "), dialogShowKey, "j");
    long lastShow = prefs.getLong(dialogShowKey);
    long now = System.currentTimeMillis();
    if (limitSeconds < 0) {
      limitSeconds = 3600 * 24;
    }

    // For example, a show 90,000,000 ms ago gives 90000 seconds, which meets an 86400 limit, so
    // the result is true.
    long elapsedSeconds = (now - lastShow) / 1000L;
    return elapsedSeconds >= limitSeconds;
  }

  public final void recordShow() {
    WindvaneLogger.appendAndLog(UtTrackHelper.startBuilder("sp key = "), dialogShowKey, "j");
    long now = System.currentTimeMillis();
    prefs.clearAll();
    prefs.putLong(now, dialogShowKey);
  }

  static {
    dialogShowKey = UtTrackHelper.startBuilder("key_last_dialog_show_")
            .append(Config.VERSION_NAME.hashCode())
            .toString();
  }
}
