/*
 * Mutable string map of report dimensions, filled through set and read through getMap.
 */
package com.zalnotra.android.report.core;

import java.util.HashMap;
import java.util.Map;

public class ReportParams {
  public ReportParams() {
    this.map = new HashMap<String, String>();
  }

  /**
   * A null argument gets a fresh HashMap; otherwise the caller's map is kept, not copied.
   */
  public ReportParams(Map<String, String> paramValue) {
    this.map = paramValue != null ? paramValue : new HashMap<String, String>();
  }

  public static ReportParams create() {
    return new ReportParams();
  }

  public Map<String, String> getMap() {
    return map;
  }

  public void set(String key, String value) {
    map.put(key, value);
  }

  public Map<String, String> map;
}
