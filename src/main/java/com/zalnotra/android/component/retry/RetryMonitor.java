/*
 * Reports retry-component outcomes to AppMonitor as stat events under one module and monitor
 * point, and registers the dimension and measure layout lazily on the first commit. Each public
 * report method is a thin call into commit that picks a commitType code and sets exactly one of
 * the six measures to 1, leaving the rest at 0.
 */
package com.zalnotra.android.component.retry;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

public final class RetryMonitor {
  /**
   * Set before the register call, so a throw from that call is not retried on later commits.
   */
  private static boolean initialized;

  private static void ensureRegistered() {
    if (!initialized) {
      initialized = true;
      DimensionSet dimension = DimensionSet.create();
      dimension.addDimension("bizScene");
      dimension.addDimension("commitType");
      dimension.addDimension("retryType");
      dimension.addDimension("errorCode");
      dimension.addDimension("pageAPI");
      MeasureSet measure = MeasureSet.create();
      measure.addMeasure("failedAttempts");
      measure.addMeasure("retryAttempts");
      measure.addMeasure("successAttempts");
      measure.addMeasure("bizFailedAttempts");
      measure.addMeasure("mtopFailedAttempts");
      measure.addMeasure("mtopSuccessAttempts");
      AppMonitor.register("laz_component_kit", "error_retry_component", measure, dimension);
    }
  }

  /**
   * Null dimension arguments are left unset rather than written as null, while all six measures
   * are always written. Any Throwable, including one thrown during registration, is caught and
   * passed to a_2.f with a fixed tag, so reporting never throws to the caller.
   */
  private static void commit(String bizScene, String commitType, String retryType, double failedAttempts, double retryAttempts, double successAttempts, String errorCode, double bizFailedAttempts, double mtopFailedAttempts, double mtopSuccessAttempts, String pageAPI) {
    try {
      ensureRegistered();
      DimensionValueSet dimensionValueSet = DimensionValueSet.create();
      if (bizScene != null) {
        dimensionValueSet.setValue("bizScene", bizScene);
      }
      if (commitType != null) {
        dimensionValueSet.setValue("commitType", commitType);
      }
      if (retryType != null) {
        dimensionValueSet.setValue("retryType", retryType);
      }
      if (errorCode != null) {
        dimensionValueSet.setValue("errorCode", errorCode);
      }
      if (pageAPI != null) {
        dimensionValueSet.setValue("pageAPI", pageAPI);
      }

      MeasureValueSet valueSet = MeasureValueSet.create();
      valueSet.setValue("failedAttempts", failedAttempts);
      valueSet.setValue("retryAttempts", retryAttempts);
      valueSet.setValue("successAttempts", successAttempts);
      valueSet.setValue("bizFailedAttempts", bizFailedAttempts);
      valueSet.setValue("mtopFailedAttempts", mtopFailedAttempts);
      valueSet.setValue("mtopSuccessAttempts", mtopSuccessAttempts);

      AppMonitor.Stat.commit("laz_component_kit", "error_retry_component", dimensionValueSet, valueSet);
    } catch (Throwable throwable) {
      com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("AppMonitorExecutor", "report error:", throwable);
    }
  }

  /**
   * commitType "3" pairs with bizFailedAttempts = 1, and no retryType is sent.
   */
  public static void reportBizFailed(String bizScene, String errorCode, String pageAPI) {
    commit(bizScene, "3", null, 0, 0, 0, errorCode, 1, 0, 0, pageAPI);
  }

  /**
   * commitType "0" pairs with failedAttempts = 1, and no retryType is sent.
   */
  public static void reportFailed(String bizScene, String errorCode, String pageAPI) {
    commit(bizScene, "0", null, 1, 0, 0, errorCode, 0, 0, 0, pageAPI);
  }

  /**
   * Sends no commitType or retryType. Success true sets mtopSuccessAttempts to 1; success false
   * sets mtopFailedAttempts to 1.
   */
  public static void reportMtopResult(String bizScene, String errorCode, String pageAPI, boolean success) {
    commit(bizScene, null, null, 0, 0, 0, errorCode, 0, success ? 0 : 1, success ? 1 : 0, pageAPI);
  }

  /**
   * commitType "1" pairs with retryAttempts = 1 and carries the given retryType.
   */
  public static void reportRetry(String bizScene, String retryType, String errorCode, String pageAPI) {
    commit(bizScene, "1", retryType, 0, 1, 0, errorCode, 0, 0, 0, pageAPI);
  }

  /**
   * commitType "2" pairs with successAttempts = 1, with retryType carried as a dimension.
   */
  public static void reportSuccess(String bizScene, String retryType, String errorCode, String pageAPI) {
    commit(bizScene, "2", retryType, 0, 0, 1, errorCode, 0, 0, 0, pageAPI);
  }
}
