/*
 * Builds the string keys used to count and limit notifications. MsgType names per-type config keys
 * from its lowercased constant name and also carries a type code. SP names the keys of stored
 * state, either shared by all businesses or per business id. Type names remote-setting keys,
 * either for one scene or for all scenes.
 */
package com.zalnotra.msg.notification.controller.scenes;

import android.taobao.windvane.embed.WebStringUtils;

/**
 * Holds the nested types that callers name as NotifySceneConfig.X.
 */
public final class NotifySceneConfig {
    private NotifySceneConfig() {
    }

    public enum MsgType {
      ORDER("1002"),
      PROMOTION("1001"),
      ALERT("1003"),
      ;

      String  mMsgType;
      MsgType(String type) {
        this.mMsgType = type;
      }

      /**
       * The lowercased constant name plus a suffix: ORDER gives "order_display_count". The
       * max-count and timestamp names follow the same pattern.
       */
      public String getCountConfigName() {
        return this.name().toLowerCase() + "_display_count";
      }

      public String getMaxCountConfigName() {
        return this.name().toLowerCase() + "_display_max_count";
      }

      public String getMsgType(){
        return  mMsgType;
      }

      public String getTimestampConfigName() {
        return this.name().toLowerCase() + "_display_time";
      }

    }

    public enum SP {
      LAST_SHOW_TIMESTAMP,
      TODAY_SHOW_COUNT;

      boolean mGlobal = true;

      /**
       * While mGlobal is true, bizId is ignored, so getKey() and getKey(bizId) give the same key,
       * e.g. TODAY_SHOW_COUNT joins "notify_sp_" with "today_show_count". When mGlobal is false,
       * bizId must not be null, because toLowerCase is called on it.
       */
      public String getKey(String bizId) {
        return WebStringUtils.concat("notify_sp_", isGlobal() ? this.name().toLowerCase() : this.name().toLowerCase() + "_" + bizId.toLowerCase());
      }

      public String getKey() {
        return getKey("");
      }

      public boolean isGlobal() {
        return mGlobal;
      }
    }

    /** The remote settings of a notification scene. */
    public enum Type {
      SWITCH,
      TIME_DELAY,
      TIME_INTERVAL,
      DISPLAY_COUNT,
      DISPLAY_LINE;

      /** For example DISPLAY_LINE of scene "DEVICE_UN_LOCK" gives "notify_device_un_lock_display_line". */
      public String getKey(String sceneName) {
        return WebStringUtils.concat("notify_", sceneName.toLowerCase() + "_" + this.name().toLowerCase());
      }

      /** The setting for all scenes, e.g. "notify_display_line". */
      public String getKey() {
        return WebStringUtils.concat("notify_", this.name().toLowerCase());
      }
    }
}
