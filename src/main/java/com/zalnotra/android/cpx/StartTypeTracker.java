/*
 * Classifies each switch to foreground as AppDeepLink, coldStart or hotStart and reports it as a
 * marketing session. handleLaunchIntent feeds in the latest deep link through refreshDeepLink, and
 * the next foreground uses it and clears it, so a link affects one report only. The first
 * foreground is reported after a 1 s delay on the main looper, with one further 1 s retry when
 * marketing consent is not yet given.
 */
package com.zalnotra.android.cpx;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alvavia.android.login.user.activity.LoginLogger;
import com.zalnotra.android.cpx.model.FirstStartInfo;
import com.zalnotra.android.lifecycle.ForegroundStateListener;
import com.zalnotra.android.lifecycle.LifecycleManager;
import com.zalnotra.android.userauthorize.UserAuthorizeMgr;

public final class StartTypeTracker implements ForegroundStateListener {

  private String gclid = null;
  private String linkUrl = null;
  private boolean firstStart = true;
  private FirstStartInfo firstStartInfo;

  /**
   * Registers itself with LifecycleManager on construction, so every instance receives foreground
   * callbacks.
   */
  public StartTypeTracker() {
    LifecycleManager.getInstance().addSwitchListener(this, true,  false);
  }

  public void refreshDeepLink(Uri uri){
    if (uri == null) {
      return;
    }

    try {
      this.linkUrl = uri.toString();
      this.gclid = uri.getQueryParameter("gclid");
    } catch(Exception ex) {
      AppLogger.exception("CPX_UTILS", "refresh deep link err:", ex);
    }

  }
  @Override
  public void onSwitchToForeground() {
    // A pending deep link beats both start types; coldStart applies only to the first foreground
    // without a link.
    String startType = null;
    if (!TextUtils.isEmpty(this.linkUrl)) {
      startType = "AppDeepLink";
    } else if (firstStart) {
      startType = "coldStart";
    } else {
      startType = "hotStart";
    }

    if(firstStart) {
      firstStart = false;
      // The values are captured here because linkUrl and gclid are cleared below, before the
      // delayed report runs.
      firstStartInfo = new FirstStartInfo(startType, gclid, linkUrl);
      final Handler handler = new Handler(Looper.getMainLooper());
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          boolean authResult = UserAuthorizeMgr.getInstance().isUserAuthorize("MARKETING");
          LoginLogger.log("start upload start type ",authResult,"CPX_UTILS");
          if(!authResult) {
            // Marketing consent may arrive late; try once more.
            handler.postDelayed(new Runnable() {
              @Override
              public void run() {
                AppLogger.debug("CPX_UTILS", "start upload start type retry");
                // The retry reports without checking consent itself; reportMarketingSession checks
                // it again and drops the event if consent is still missing.
                CpxUtReporter.reportMarketingSession(firstStartInfo.startType, firstStartInfo.linkUrl, firstStartInfo.gclid);
                firstStartInfo = null;
              }
            },1000);
          } else {
            CpxUtReporter.reportMarketingSession(firstStartInfo.startType, firstStartInfo.linkUrl, firstStartInfo.gclid);
            firstStartInfo = null;
          }
        }
      }, 1000);

    } else {
      CpxUtReporter.reportMarketingSession(startType, linkUrl, gclid);
    }

    this.linkUrl = null;
    this.gclid = null;

  }

  @Override
  public void onSwitchToBackground() {
  }

  @Override
  public void onAppExit() {
  }
}
