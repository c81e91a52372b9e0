/*
 * Adapts the DinamicX engine's monitor callbacks to AppMonitor under module Page_Umbrella_Govern
 * and point DinamicX. Info becomes a success alarm, an error becomes a fail alarm carrying its
 * code and message, and a counter is committed with its value.
 */
package com.zalnotra.android.chameleon.monitor;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.android.dinamicx.monitor.IDXAppMonitor;

public final class DxAppMonitorReporter implements IDXAppMonitor {

  @Override
  public void onInfo(String description) {
    AppMonitor.Alarm.commitSuccess("Page_Umbrella_Govern", "DinamicX", description);
  }

  @Override
  public void onError(String errorCode, String errorMsg, String description) {
    AppMonitor.Alarm.commitFail("Page_Umbrella_Govern", "DinamicX", errorCode, errorMsg, description);
  }

  @Override
  public void onCounter(String key, double val) {
    AppMonitor.Counter.commit("Page_Umbrella_Govern", "DinamicX", key, val);
  }
}
