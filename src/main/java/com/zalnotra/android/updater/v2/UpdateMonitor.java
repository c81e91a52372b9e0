/*
 * Sends update outcomes to AppMonitor under the "VoyagerOrange" and "Update_v2" names. register
 * declares the dimensions once per process, and OrangeConfigListener calls it before it reports.
 * reportSuccess and reportFailure both add the current language tag and country name and put the
 * outcome in "ecode", either "success" or an error text.
 */
package com.zalnotra.android.updater.v2;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;

public final class UpdateMonitor {
  /**
   * Static guard, so repeated calls from each config handling do nothing after the first.
   */
  private static boolean registered;

  public static void register() {
    if (!registered) {
      registered = true;
      AppMonitor.register("VoyagerOrange",
              "Update_v2",
              null,
              DimensionSet.create()
                      .addDimension("updateType")
                      .addDimension("currentVersion")
                      .addDimension("updateVersion")
                      .addDimension("xlang")
                      .addDimension("xcountry")
                      .addDimension("ecode"));
    }
  }

  public static void reportSuccess(String updateType,
                                   String currentVersion,
                                   String updateVersion,
                                   String notifyInterval) {
    // Any error, such as a failed locale lookup, is swallowed, so reporting never breaks the
    // update flow.
    try {
      String xlang = I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getTag();
      String xcountry = I18NMgt.getInstance(LazGlobal.application).getENVCountry().getName();
      DimensionValueSet values = DimensionValueSet.create();
      values.setValue("updateType", updateType);
      values.setValue("currentVersion", currentVersion);
      values.setValue("updateVersion", updateVersion);
      values.setValue("notifyInterval", notifyInterval);
      values.setValue("xlang", xlang);
      values.setValue("xcountry", xcountry);
      values.setValue("ecode", "success");

      // The success record also carries the type, both versions and the interval; the failure
      // record has only language, country and the error code.
      AppMonitor.Stat.commit("VoyagerOrange", "Update_v2", values, null);
    } catch (Throwable ignored) {}
  }

  public static void reportFailure(String error) {
    try {
      String xlang = I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getTag();
      String xcountry = I18NMgt.getInstance(LazGlobal.application).getENVCountry().getName();
      DimensionValueSet values = DimensionValueSet.create();
      values.setValue("xlang", xlang);
      values.setValue("xcountry", xcountry);
      values.setValue("ecode", error);

      AppMonitor.Stat.commit("VoyagerOrange", "Update_v2", values, null);
    } catch (Throwable ignored) {}

  }
}
