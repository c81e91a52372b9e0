package com.zalnotra.msg.notification.controller.scenes;

/**
 * Each type maps to a fixed code string; the config names derive from the lowercase enum name.
 */
public enum NotifySceneConfig$MsgType {
  ORDER("1002"),
  PROMOTION("1001"),
  ALERT("1003"),
  ;

  String  mMsgType;
  NotifySceneConfig$MsgType(String type) {
    this.mMsgType = type;
  }

  public String getCountConfigName() {
    // For example, ORDER gives "order_display_count".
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
