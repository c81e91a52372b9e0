/*
 * Connects nExp to mtop. initUploadStats registers the shared NExpMtopCallback with
 * MtopListenerHub and installs an IUploadStats implementation on the mtop config obtained for
 * "INNER". That implementation passes each stats call through the error categories in the order
 * they were added, MtopStaticCategory then JsStatsErrorCategory, and then to one StatsCollector.
 * The category list and the collector are static, so every call reaches the same instances.
 */
package com.zalnotra.android.nexp.mtop;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.mtop.MtopListenerHub;
import com.zalnotra.android.nexp.collect.config.MtopConfigKt;
import com.zalnotra.android.nexp.mtop.error.ErrorCategory;
import com.zalnotra.android.nexp.mtop.error.JsStatsErrorCategory;
import com.zalnotra.android.nexp.mtop.error.MtopStaticCategory;
import com.zalnotra.android.nexp.utils.DebugOnlyRunner;
import com.zalnotra.core.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.global.MtopConfig;
import mtopsdk.mtop.intf.MtopSetting;
import mtopsdk.mtop.stat.IUploadStats;

import stats.StatsCollector;

public final class NExpMtopInitializer {
  private static final ArrayList<ErrorCategory> errorHandlers = new ArrayList<>();
  private static final StatsCollector statsCollector = new StatsCollector();

  static {
    errorHandlers.add(new MtopStaticCategory());
    errorHandlers.add(new JsStatsErrorCategory());
  }

  /**
   * Each call passes the callback to addListener again and replaces uploadStats with a new
   * implementation.
   */
  public static void initUploadStats() {
    NExpMtopCallback callback = NExpMtopCallback.InstanceHolder.instance;
    MtopListenerHub.getInstance().addListener(callback);
    IUploadStats uploadStats = new IUploadStats() {
      @Override
      public void a(String s, String s1, Map map, HashMap measureValues) {
        try {
          DebugOnlyRunner runner = DebugOnlyRunner.INSTANCE;
          boolean debug = Config.DEBUG;
          if (debug) {
            if (map != null) {
              final String s2 = JSON.toJSONString(map);
            }

            if (measureValues != null) {
              final String s2 = JSON.toJSONString(measureValues);
            }
            MtopConfigKt.getMtopConfig();
          }

          // A null or empty map ends the call here, so neither the categories nor the collector
          // see it.
          if (map == null || map.isEmpty()) return;


          for (ErrorCategory handler : errorHandlers) {

            if (Config.DEBUG) {
              Objects.toString(handler);
            }

            if (handler != null) {
              // Each category's failure is caught on its own, so later categories and the
              // collector still receive the stats.
              try {
                handler.handleStats(s, s1, map, measureValues);
              } catch (Exception e) {
                DebugOnlyRunner handlerRunner = DebugOnlyRunner.INSTANCE;
              }
            }

          }

          NExpMtopInitializer.statsCollector.a(s, s1, map, measureValues);
        } catch (Exception e) {
          DebugOnlyRunner runner = DebugOnlyRunner.INSTANCE;
        }
      }

      @Override
      public void b(String s, String s1, Set dimensionSet, HashSet measureSet) {
        DebugOnlyRunner runner = DebugOnlyRunner.INSTANCE;
        boolean debug = Config.DEBUG;

        if (debug) {
          if (dimensionSet != null) {
            final String s2 = JSON.toJSONString(dimensionSet);
          }

          if (measureSet != null) {
            final String s2 = JSON.toJSONString(measureSet);
          }
        }
        // Unlike a, this forwards with no check, so null or empty sets still reach the collector.
        NExpMtopInitializer.statsCollector.b(s, s1, dimensionSet, measureSet);
      }
    };

    MtopConfig mtopConfig = MtopSetting.a("INNER");

    mtopConfig.uploadStats = uploadStats;
    if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
      TBSdkLog.i("mtopsdk.MtopSetting",
          mtopConfig.instanceId + "[setUploadStats] set IUploadStats succeed.uploadStats=" + uploadStats);
    }

  }
}
