/*
 * Defines the app's Android notification channels as enum constants, each pairing a system channel
 * id and string resources with a push message type. Callers map a message type to a constant with
 * ofMsgType, which falls back to CHANNEL_ALERTS, and build the system channel with
 * createNotificationChannel. The id given to the system is the base id plus a counter kept in
 * PushSharedPrefs. reCreateNotificationChannel deletes the current id, bumps that counter and
 * builds the channel again under the new id.
 */
package com.zalnotra.msg.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.config.PushConfigManager;
import com.zalnotra.controller.sp.PushSharedPrefs;
import com.zalnotra.msg.sound.NotificationSoundPlayer;
import com.zaldelio.android.R;

public enum Channel {
  CHANNEL_PROMOTIONS("LZD_PROMO_NOTIFICATION",
                     R.string.laz_message_channel_promotions_title,
                     R.string.laz_message_channel_promotions_title,
                     R.string.laz_message_channel_promotions_description,
                     "1001"
                     ),
  CHANNEL_ORDERS(
          "LZD_ORDERS",
          R.string.laz_message_channel_orders_title,
          R.string.laz_message_channel_orders_title,
          R.string.laz_message_channel_orders_description,
          "1002"),
  CHANNEL_ALERTS(
          "LZD_NOTIFICATION",
          R.string.laz_message_channel_alerts_title,
          R.string.laz_message_channel_alert_short_title,
          R.string.laz_message_channel_alerts_description,
          "1003"),
  /**
   * Chats use high importance and explicitly enable the badge; the empty_text description resource
   * means createNotificationChannel sets no description.
   */
  CHANNEL_CHATS(
          "message channel",
          R.string.laz_message_channel_chat_title_no_translation,
          R.string.laz_message_channel_chat_title,
          R.string.laz_message_channel_empty_text,
          "1004",
          NotificationManager.IMPORTANCE_HIGH,
          true,
          0,
          false
          ),
  /**
   * Custom leaves badge and lock-screen visibility unset (null and -1000) but opts into the custom
   * sound, unless a non-empty remote sound_channel_list overrides it.
   */
  CHANNEL_CUSTOM(
          "LZD_CUSTOM",
          R.string.laz_message_channel_custom_title,
          R.string.laz_message_channel_custom_title,
          R.string.laz_message_channel_empty_text,
          "custom",
          NotificationManager.IMPORTANCE_DEFAULT,
          null,
          -1000,
          true);


  /**
   * Base channel id; getId may append a numeric suffix to it, and it also forms the
   * PushSharedPrefs key of that suffix counter.
   */
  private final String mId;
  private final int mNameResId;
  private final int mShortNameResId;
  private final int mDescResId;
  /**
   * Matched by ofMsgType, parsed by getNotifyIntId and searched for in the remote
   * sound_channel_list.
   */
  private final String mMsgType;
  private final int mImportance;
  /**
   * Null means leave the system default untouched; see shouldSetBadge and isShowBadge.
   */
  private final Boolean mShowBadge;
  /**
   * -1000 marks that setLockscreenVisibility should not be called.
   */
  private final int mLockScreenVisibility;
  private final boolean mUseCustomSound;


  /**
   * Shorthand for channels with default importance, no explicit badge or lock-screen setting and
   * no custom sound.
   */
  Channel(String id,
          int nameResId,
          int shortNameResId,
          int descResId,
          String msgType) {
    this(id,
         nameResId,
         shortNameResId,
         descResId,
         msgType,
         NotificationManager.IMPORTANCE_DEFAULT,
         null,
         -1000,
         false);
  }

  Channel(String id,
          int nameResId,
          int shortNameResId,
          int descResId,
          String msgType,
          int importance,
          Boolean showBadge,
          int lockScreenVisibility,
          boolean useCustomSound) {

    this.mId = id;
    this.mNameResId = nameResId;
    this.mShortNameResId = shortNameResId;
    this.mDescResId = descResId;
    this.mMsgType = msgType;
    this.mImportance = importance;
    this.mShowBadge = showBadge;
    this.mLockScreenVisibility = lockScreenVisibility;
    this.mUseCustomSound = useCustomSound;
  }

  public static Channel ofDefault() {
    return CHANNEL_ALERTS;
  }

  /**
   * Every constant has a non-null type, so a null or unknown type matches none and yields
   * CHANNEL_ALERTS.
   */
  public static Channel ofMsgType(String msgType) {
    for (Channel c : values()) {
      if (TextUtils.equals(msgType, c.mMsgType)) {
        return c;
      }
    }
    return ofDefault();
  }

  @RequiresApi(api = Build.VERSION_CODES.O)
  public NotificationChannel createNotificationChannel() {
    // Optional settings below are applied only when the constant carries them, so unset values
    // keep the system defaults.
    NotificationChannel channel = new NotificationChannel(
            getId(), getName(), getImportance());

    if (shouldSetDesc()) {
      channel.setDescription(getDesc());
    }

    if (shouldSetBadge()) {
      channel.setShowBadge(isShowBadge());
    }

    if (shouldSetLockScreenVisibility()) {
      channel.setLockscreenVisibility(getLockScreenVisibility());
    }

    if (isUseCustomSound()) {
      NotificationSoundPlayer.applyChannelSound(channel);
    }
    return channel;
  }

    /**
     * android8.0之后 更新channel的时候 系统不允许修改channel了 只能delete 然后用新的id create
     */
  @RequiresApi(api = Build.VERSION_CODES.O)
  public NotificationChannel reCreateNotificationChannel(NotificationManager notificationManager) {
    // Deleting must come before the counter bump, since getId reads the counter; in the other
    // order the id about to be created would be deleted and the old channel would remain.
    notificationManager.deleteNotificationChannel(getId());
    PushSharedPrefs.putCommonInt(mId + "_PUSH_MSG_NOTIFICATION_CHANNEL_ID", PushSharedPrefs.getCommonInt(mId + "_PUSH_MSG_NOTIFICATION_CHANNEL_ID") + 1);
    return createNotificationChannel();
  }


    /**
     * Any Throwable from the resource lookup yields an empty string instead of propagating;
     * getName and getShortName follow the same pattern.
     */
    public String getDesc() {
    String s = "";
    try {
      s = LazGlobal.application.getString(mDescResId);
    } catch (Throwable throwable) {
    }
    return s;
  }

  public int getImportance() {
    return mImportance;
  }

  public int getLockScreenVisibility() {
    return mLockScreenVisibility;
  }

  public String getMsgType() {
    return mMsgType;
  }


    public String getName() {
    String s = "";
    try {
      s = LazGlobal.application.getString(mNameResId);
    } catch (Throwable throwable) {
    }
    return s;
  }

  /**
   * Prefixes "666" and parses, so "1002" gives 6661002; a non-numeric type such as "custom" fails
   * parsing and keeps its hashCode.
   */
  public int getNotifyIntId() {
      int defaultId = mMsgType.hashCode();
      try {
          defaultId = Integer.parseInt("666" + mMsgType);
      } catch (Exception ignored) {
      }
    return defaultId;
  }

  public String getShortName() {
    String s = "";
    try {
      s = LazGlobal.application.getString(mShortNameResId);
    } catch (Throwable throwable) {
    }
    return s;
  }

  public boolean isShowBadge() {
    // With no explicit flag the badge is reported as shown.
    return mShowBadge != null ? mShowBadge : true;
  }

  public boolean isUseCustomSound() {
    // A non-empty remote list replaces the per-constant flag and uses a substring check: with list
    // "1004" chats get the custom sound while CHANNEL_CUSTOM does not, despite its own true flag.
    String sound_channel_list = PushConfigManager.getConfig("sound_channel_list", "");
    if (!TextUtils.isEmpty(sound_channel_list)) {
      return sound_channel_list.contains(getMsgType());
    }
    return mUseCustomSound;
  }

  public boolean shouldSetBadge() {
    return mShowBadge != null;
  }

  public boolean shouldSetDesc() {
    // The shared empty_text resource id marks channels that have no description.
    return mDescResId != R.string.laz_message_channel_empty_text;
  }

  public boolean shouldSetLockScreenVisibility() {
    return mLockScreenVisibility != -1000;
  }

  public String getId() {
        // A stored counter of 0 keeps the base id, e.g. "LZD_ORDERS"; after one recreate the
        // counter is 1 and the id becomes "LZD_ORDERS1".
        int anInt = PushSharedPrefs.getCommonInt(mId + "_PUSH_MSG_NOTIFICATION_CHANNEL_ID");
        if(anInt != 0) {
            return mId + anInt;
        }
    return mId;
  }
}
