/*
 * Sends each report as one custom UT hit; the list-based method does nothing.
 */
package com.zalnotra.android.report.core;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.ArrayList;

public final class UtReporter implements ReportSink {

  // 当前仅支持 reportParams的方式
  @Override
  public final void report(ReportParams reportParams, String module, String monitorPoint) {
    // Every hit carries the same fixed event id; module and monitorPoint vary per call and the
    // params map is passed in as is.
    UTHitBuilders.UTHitBuilder hitBuilder = new UTOriginalCustomHitBuilder(module, 65202, monitorPoint, null, null, reportParams.getMap());
    UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
  }

  @Deprecated
  @Override
  public final void reportWithDimensions(String module, String monitorPoint, ArrayList<ReportParam> params) {

  }
}
