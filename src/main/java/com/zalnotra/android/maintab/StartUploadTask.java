package com.zalnotra.android.maintab;

import com.facebook.FacebookSdk;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.cpx.util.CpxPreferences;

/**
 * Off the main thread: starts the Facebook SDK, whose init callback uploads the install id. The
 * "from" names the caller, for the log.
 */
final class StartUploadTask implements Runnable {
  private final String from;

  StartUploadTask(String from) {
    this.from = from;
  }

  @Override
  public void run() {
    AppLogger.debug("CPX_UTILS", "fb sdkInitialize---from:" + from);
    // Initialising is the upload trigger: the install id goes up from FbInitCallback once the SDK
    // is ready.
    FacebookSdk.sdkInitialize(LazGlobal.application, new FbInitCallback(new CpxPreferences(LazGlobal.application)));
  }
}
