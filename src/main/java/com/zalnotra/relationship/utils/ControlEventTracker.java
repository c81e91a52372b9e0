/*
 * Sends a control hit for the given page and control name to the default UT analytics tracker,
 * attaching params as hit properties only when params is non-null.
 */
package com.zalnotra.relationship.utils;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;

public final class ControlEventTracker {
  public static void sendControlEvent(String page, String controlName, HashMap params) {
    UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(page, controlName);
    if (params != null) {
      builder.setProperties(params);
    }
    UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
  }
}
