/*
 * One report dimension: a key, its value, and an optional registration default.
 */
package com.zalnotra.android.report.core;

@Deprecated
public class ReportParam {

  public String key;

  public String value;

  public String defaultValue;// 默认值

  public ReportParam(String key, String value) {
    this.key = key;
    this.value = value;
  }

}
