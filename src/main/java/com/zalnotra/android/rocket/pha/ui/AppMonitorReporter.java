/*
 * Implements the tracker delegate that PhaInitializer installs as the native handler. The
 * constructor registers a "PHA"/"performance" statistic with its dimension and measure names, and
 * the report methods log through the configured callback before committing alarms or stats to
 * AppMonitor. Logging looks up the callback lazily from the PhaManager config and caches it in a
 * static field, so logs are written only once a config with a callback has been set. Every
 * reporting path catches its own exceptions, so a failure in logging or monitoring never reaches
 * the caller.
 */
package com.zalnotra.android.rocket.pha.ui;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.zalnotra.android.rocket.pha.core.PhaAppCallback;
import com.zalnotra.android.rocket.pha.core.PhaManager;
import com.zalnotra.android.rocket.pha.core.PhaConfig;
import com.zalnotra.android.rocket.pha.core.PhaTrackerDelegate;
import com.taobao.monitor.procedure.n_2;

import java.util.HashMap;

@SuppressWarnings("unchecked")
public final class AppMonitorReporter implements PhaTrackerDelegate {
  /**
   * Cached callback shared by all instances. It stays null until PhaManager has a config with a
   * callback, and the lookup is retried on each log call until then.
   */
  private static PhaAppCallback logger;


  /**
   * Maps type 1 to info, 2 to debug, 3 to warn and 4 to error; any other value logs nothing. The
   * callback is cast to WMLogAdapter, so a callback of another type throws ClassCastException,
   * which the public callers catch.
   */
  private static void logByLevel(int type, String tag, String value) {
    if (logger == null) {
      logger = null;
      PhaManager phaManager = PhaManager.getInstance();
      if (phaManager != null) {
        PhaConfig phaConfig = phaManager.getConfig();
        if (phaConfig != null) {
          logger = phaConfig.getCallback();
        }
      }
    }


    if (null != logger) {
      if (type == 1) {
        ((WMLogAdapter) logger).logInfo(tag, value);
      } else if (type == 2) {
        ((WMLogAdapter) logger).logDebug(tag, value);
      } else if (type == 3) {
        ((WMLogAdapter) logger).logWarn(tag, value);
      } else if (type == 4) {
        ((WMLogAdapter) logger).logError(tag, value);
      }
    }
  }

  public AppMonitorReporter() {
    try {
      // These dimension names and the "status" measure are the keys that reportPerformance's maps
      // are expected to use, because the commit uses the same module and point.
      DimensionSet dimensionSet = DimensionSet.create();
      dimensionSet.addDimension("manifestUrl");
      dimensionSet.addDimension("preloadUrl");
      dimensionSet.addDimension("currentPageUrl");
      dimensionSet.addDimension("isPreloadHit");
      dimensionSet.addDimension("errorCode");
      dimensionSet.addDimension("errorMsg");
      dimensionSet.addDimension("isManifest");
      dimensionSet.addDimension("values");

      MeasureSet measureSet = MeasureSet.create();
      measureSet.addMeasure("status");
      AppMonitor.register("PHA", "performance", measureSet, dimensionSet);
    } catch (Exception e) {
      // nothing
    }
  }

  public final void reportAlarm(String point, String info) {
    try {
      logByLevel(4, point, "alarm message: " + info);
      // The alarm argument joins point and info with a slash; for example, point "load" and info
      // "timeout" give "load/timeout".
      AppMonitor.Alarm.commitSuccess("PHA", "alarm", point + "/" + info);
    } catch (Throwable e) {
      //nothing
    }
  }

  public final void reportPerformance(HashMap dim, HashMap mea) {
    try {
      logByLevel(2, "performance", "Performance dimension : "
        + dim.toString() + "  measure: " + mea.toString());
      AppMonitor.Stat.commit("PHA", "performance",
        DimensionValueSet.fromStringMap(dim), MeasureValueSet.create(mea));
    } catch (Throwable e) {
      //nothing
    }

  }

  public final void reportProcedureEvent(long bTime, String name) {
    // A begin time of zero skips reporting. Otherwise the step runs only when the looked-up
    // procedure is non-null and its d() check passes.
    if (bTime != 0) {
      try {
        com.taobao.monitor.procedure.e_2 procedure = n_2.b.b();
        if (procedure != null) {
          if (procedure.d()) {
            com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateMonitor.triggerDebugHookOnce();
            procedure.e(bTime, name);
          }
        }
      } catch (Throwable e) {
        //nothing
      }
    }
  }

}
