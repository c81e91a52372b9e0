/*
 * Maps the descriptor strings found in component data to enum constants through a static lookup
 * table, filled once from values() when the class loads.
 */
package com.zalnotra.android.account.ultron.mode;

import java.util.HashMap;

public enum ComponentTag {
  UNKNOWN("unknown"),
  ORDER("myOrders"),
  SUPPORT("support"),
  HEADER("header"),
  PROMOTION("promotion"),
  USP("uspV2");

  private static HashMap<String, ComponentTag> descMap = new HashMap<>();
  public String desc;

  ComponentTag(String desc) {
    this.desc = desc;
  }

  static {
    for (ComponentTag tag : ComponentTag.values()) {
      descMap.put(tag.desc, tag);
    }
  }

  /**
   * Any string not in the table, including null, gives UNKNOWN instead of null.
   */
  public static ComponentTag fromDesc(String desc) {
    ComponentTag componentTag = descMap.get(desc);
    if (componentTag == null) {
      return UNKNOWN;
    }
    return componentTag;
  }

  /**
   * Counts distinct descriptors: six here, because every constant's desc differs.
   */
  public static int size() {
    return descMap.size();
  }
}
