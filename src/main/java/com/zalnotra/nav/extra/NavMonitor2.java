/*
 * Reports routed links to AppMonitor as a stat with three dimensions. The static block registers
 * the module and monitor point once, before any reportRouter call can commit to them. reportRouter
 * logs any throwable and does not pass it on.
 */
package com.zalnotra.nav.extra;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;

public final class NavMonitor2 {
  private static final String MODULE = "Lazada_Nav_Router";
  private static final String MONITOR_POINT = "Lazada_Nav_Router_Monitor_Point";
  private static final String DIMENSION_DOMAIN = "domain";
  private static final String DIMENSION_URI = "uri";
  private static final String DIMENSION_PATH = "path";

  static {
    DimensionSet dimensionSet = DimensionSet.create();
    dimensionSet.addDimension(DIMENSION_DOMAIN);
    dimensionSet.addDimension(DIMENSION_URI);
    dimensionSet.addDimension(DIMENSION_PATH);
    // Registered with no measure set, so each commit carries dimensions only.
    AppMonitor.register(MODULE, MONITOR_POINT, null, dimensionSet, false);
  }

  /**
   * 上报路由链接
   *
   * @param uriString 链接
   * @param path 路径
   */
  public static void reportRouter(String uriString, String path) {
    try {
      DimensionValueSet valueSet = DimensionValueSet.create();
      // Every report uses the fixed domain value "checkout"; only uri and path vary per call.
      valueSet.setValue(DIMENSION_DOMAIN, "checkout");
      valueSet.setValue(DIMENSION_URI, uriString);
      valueSet.setValue(DIMENSION_PATH, path);

      AppMonitor.Stat.commit(MODULE, MONITOR_POINT, valueSet, null);
    } catch (Throwable throwable) {
      a_2.f("NavMonitor", "reportNavRouter exception", throwable);
    }
  }
}
