/*
 * Each constant names a situation in which a notification may be shown, with a default on/off
 * switch and a default delay in seconds. Every check reads a remote config value under a key built
 * from the constant's name and falls back to those defaults. The limit checks also read the
 * scene's last show time and today's count from PushConfigPrefs, and isDisplayLineLimit pushes the
 * line cap into PushManager before asking it.
 */
package com.zalnotra.msg.notification.controller.scenes;

import android.text.format.DateUtils;

import com.zalnotra.config.PushConfigManager;
import com.zalnotra.config.PushConfigPrefs;
import com.zalnotra.msg.PushManager;

/**
 * All the Scenes need to notify user here.
 *
 */
public enum NOTIFY_SCENE {

  //开关 延迟时间
  MESSAGE_TIMER(true, 0),
  MESSAGE_ARRIVAL(true, 0),
  MESSAGE_CLEAR_ALL(true, 3),
  DEVICE_SCREEN_ON(false, 3),
  DEVICE_UN_LOCK(true, 3),
  APP_SWITCH_TO_BACKGROUND(true, 3);

  private final boolean mOpen;
  private final int mTriggerDelayTime;

  NOTIFY_SCENE(boolean isOpen, int triggerDelayTime) {
    this.mOpen = isOpen;
    this.mTriggerDelayTime = triggerDelayTime;
  }

  public String getKey(NotifySceneConfig.SP sp) {
    return sp.getKey(name());
  }

  public String getKey(NotifySceneConfig.Type type) {
    return type.getKey(name());
  }

  public int getTriggerDelayTime() {
    // Config is in seconds, so DEVICE_UN_LOCK with no config gives 3 * 1000 = 3000 ms.
    return PushConfigManager.getConfig(getKey(NotifySceneConfig.Type.TIME_DELAY), mTriggerDelayTime) * 1000;
  }

  /**
   *
   * @return 两次通知至少间隔多长时间  unit ：ms
   */
  public long getTriggerIntervalTime() {
    // The default of 120*60 = 7200 s becomes 7,200,000 ms, which is two hours between shows.
    return PushConfigManager.getConfig(getKey(NotifySceneConfig.Type.TIME_INTERVAL), 120*60L)*1000;
  }

  //此类消息最大通知次数控制
  public boolean isDisplayCountLimit() {
    int max =PushConfigManager.getConfig(getKey(NotifySceneConfig.Type.DISPLAY_COUNT), -1);
    if(max<0) {
      return false;
    }else {
      // A stored timestamp from an earlier day, or the 0 default, resets today's count to 0, so
      // with max 2 a scene shown twice yesterday may show again.
      boolean isSameDay = DateUtils.isToday(PushConfigPrefs.getLong(0,getKey(NotifySceneConfig.SP.LAST_SHOW_TIMESTAMP)));
      int currentCount = isSameDay?PushConfigPrefs.getInt(0,getKey(NotifySceneConfig.SP.TODAY_SHOW_COUNT)):0;

      return  currentCount >= max;
    }
  }

  //显示条目限制
  public boolean isDisplayLineLimit() {
    int max =PushConfigManager.getConfig(getKey(NotifySceneConfig.Type.DISPLAY_LINE), -1);
    if(max<0) {
      PushManager.getInstance().setMaxLine(100);
      return false;
    }else {
      PushManager.getInstance().setMaxLine(max);
      return PushManager.getInstance().isOverMaxLine();
    }
  }

  public boolean isOpen() {
    return PushConfigManager.getConfig(getKey(NotifySceneConfig.Type.SWITCH), mOpen);
  }
  //显示时间间隔限制
  public boolean isTimeIntervalLimit() {
    long lastTime = PushConfigPrefs.getLong(0, getKey(NotifySceneConfig.SP.LAST_SHOW_TIMESTAMP));
    long whole = getTriggerIntervalTime();
    // With no stored timestamp lastTime is 0, so the first show passes the default two-hour
    // interval.
    return (System.currentTimeMillis() - lastTime)<whole;
  }
}
