/*
 * Callback run by the Facebook SDK once it has initialized. It reports the install id, read from
 * CpxPreferences with the configured app key, to Facebook as a logged app event. Any failure is
 * logged and sent to CrashReporter instead of being thrown back into the SDK.
 */
package com.zalnotra.android.maintab;

import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.OrangeServerConfig;
import com.zalnotra.android.cpx.util.CpxPreferences;
import com.zalnotra.android.cpx.util.DeviceInfoUtils;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.core.crash.CrashReporter;

final class FbInitCallback implements FacebookSdk.InitializeCallback {
  /**
   * Preference store DeviceInfoUtils reads the install id from.
   */
  final CpxPreferences cpxPrefStore;

  FbInitCallback(CpxPreferences cpxPreferences) {
    this.cpxPrefStore = cpxPreferences;
  }

  /**
   * Sends the install id to Facebook as an app event once the SDK has initialized.
   */
  @Override
  public void onInitialized() {
    AppLogger.debug("CPX_UTILS", "fb onInitialized");
    try {
      Bundle parameters = new Bundle();
      String installId =
              DeviceInfoUtils.getInstallId(this.cpxPrefStore, OrangeServerConfig.appKey);

      // The install id rides in the event's fb_order_id parameter.
      parameters.putString("fb_order_id", installId);

      AppLogger.debug("CPX_UTILS", "fb onInitialized = " + installId);

      AppEventsLogger logger = AppEventsLogger.newLogger(LazGlobal.application);
      // The event goes through a new logger for the application context, so it does not depend on
      // any activity being alive.
      logger.logEvent("fb_mobile_achievement_unlocked", parameters);

      AppLogger.debug("CPX_UTILS", "fb finished = " + installId);
    } catch (Throwable t) {
      AppLogger.errorWithThrowable("CPX_UTILS", "fb_upload_installid_error2", t);

      // The crash report carries a fresh Throwable named by the tag, while the original t goes
      // only to the log above.
      CrashReporter.reportException(LazGlobal.application, "fb_upload_installid_error2", null, new Throwable("fb_upload_installid_error2"), Thread.currentThread(), null);
    }
  }
}
