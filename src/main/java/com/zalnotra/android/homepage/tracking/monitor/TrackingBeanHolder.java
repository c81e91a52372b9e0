/*
 * Keeps one HPMonitorData, created when the class is initialized, and getInstance().getBean()
 * hands that same object to every caller for the life of the process.
 */
package com.zalnotra.android.homepage.tracking.monitor;

import com.zalnotra.android.homepage.tracking.bean.HPMonitorData;

public final class TrackingBeanHolder {

  private static final TrackingBeanHolder instance = new TrackingBeanHolder();

  private HPMonitorData bean;

  private TrackingBeanHolder() {
    bean = new HPMonitorData();
  }

  public static TrackingBeanHolder getInstance() {
    return instance;
  }

  public final HPMonitorData getBean() {
    return bean;
  }
}
