package com.zalnotra.msg.notification.controller.scenes;

import android.taobao.windvane.embed.WebStringUtils;

public enum NotifySceneConfig$SP {
  LAST_SHOW_TIMESTAMP,
  TODAY_SHOW_COUNT;

  /**
   * Always true here, so every bizId maps to the same shared key.
   */
  boolean mGlobal = true;

  public String getKey(String bizId) {
    // For example, LAST_SHOW_TIMESTAMP gives "notify_sp_last_show_timestamp"; bizId is only read
    // when not global.
    return WebStringUtils.concat("notify_sp_", isGlobal() ? this.name().toLowerCase() : this.name().toLowerCase() + "_" + bizId.toLowerCase());
  }

  public String getKey() {
    // The empty bizId is used only by the non-global branch.
    return getKey("");
  }

  public boolean isGlobal() {
    return mGlobal;
  }
}
