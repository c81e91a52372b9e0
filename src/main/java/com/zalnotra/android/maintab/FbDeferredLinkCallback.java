/*
 * Receives the result of the Facebook deferred app-link fetch that
 * MainTabUtils.startDeepLinkUpload starts. A missing link is tracked as a failure. A present
 * target URI becomes the launch URI, is tracked as a success and is passed to
 * MainTabUtils.uploadFbCpi.
 */
package com.zalnotra.android.maintab;

import com.facebook.applinks.AppLinkData;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.cpx.CpxLaunchUrlManager;

final class FbDeferredLinkCallback implements AppLinkData.CompletionHandler {
  /**
   * Wall-clock millis taken just before the fetch, used to measure how long Facebook took to
   * answer.
   */
  final long startTime;

  FbDeferredLinkCallback(long startTime) {
    this.startTime = startTime;
  }

  @Override
  public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
    try {
      // Elapsed fetch time in ms; it is sent as the disTime field of the tracking event.
      long cTime = System.currentTimeMillis() - startTime;

      AppLogger.info("CPX_UTILS", "CPX_UTILS facebook return app linkdata");
      if (appLinkData == null || appLinkData.getTargetUri() == null) {
        MainTabUtils.trackDeepLinkEvent("cpx_meta_ddl_fail", "", cTime + "", "0");

        AppLogger.warn("CPX_UTILS", "CPX_UTILS facebook return app linkdata is null");
      } else {
        AppLogger.info("CPX_UTILS", "CPX_UTILS facebook tageturi:" +  appLinkData.getTargetUri());
        // Source code 1 marks this URI as coming from Facebook, while the Google path in
        // MainTabUtils uses 5.
        CpxLaunchUrlManager.getInstance().setLaunchUri(appLinkData.getTargetUri(), 1);
        CpxLaunchUrlManager.getInstance().tryJumpDefault();

        MainTabUtils.trackDeepLinkEvent("cpx_meta_ddl_success", appLinkData.getTargetUri().toString(), cTime + "", "0");

        MainTabUtils.uploadFbCpi(appLinkData, appLinkData.getTargetUri());
      }
    } catch (Throwable throwable) {
      // Throwables from the launch manager or the tracking calls stop here, so the SDK callback
      // never throws.
      AppLogger.error("maintab_utils", throwable.getMessage());
    }
  }
}
