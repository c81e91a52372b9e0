/*
 * Sets up the UT analytics SDK once at application start and records how that setup went for later
 * reporting. init registers the app with UT, turns off automatic page tracking, and hooks
 * background and foreground switches so the venture and language session properties are refreshed.
 * It also pushes those properties once immediately and tags the default tracker with a device
 * type. Any exception in these steps stops the rest and stores its message in initResult, which
 * getInitStatusJson turns into status fields.
 */
package com.zalnotra.android.ut;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.utils.AppUtils;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.OrangeServerConfig;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.core.Config;
import com.ut.mini.IUTApplication;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;
import com.ut.mini.internal.UTTeamWork;
import com.ut.mini.module.appstatus.UTAppStatusCallbacks;
import com.ut.mini.module.appstatus.UTAppStatusRegHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * UT helper
 */
public final class UtHelper {

  public static void init(final Application application) {
    try {
      String utTrackHost = "acs-m.shop.example";

      // The time-adjust host is set only in the main process; the other UT steps run in every
      // process that calls init.
      if (LazGlobal.isMainProcess())
      {
        UTTeamWork.getInstance().setHost4TimeAdjustService(application, utTrackHost);
      }

      // UT Initialization
      UTAnalytics.getInstance().setAppApplicationInstance(application, new IUTApplication() {
        @Override
        public IUTRequestAuthentication getUTRequestAuthInstance() {
          // Requests are signed through the security SDK using the alternate app key from the
          // server config.
          return new UTSecuritySDKRequestAuthentication(OrangeServerConfig.appKeyAlt);
        }

        @Override
        public IUTCrashCaughtListner getUTCrashCraughtListener() {
          return null;
        }

        @Override
        public String getUTChannel() {
          return OrangeServerConfig.keepAliveIntervalMs;
        }

        @Override
        public boolean isUTLogEnable() {
          return Config.DEBUG;
        }

        @Override
        public boolean isAliyunOsSystem() {
          return false;
        }

        @Override
        public boolean isUTCrashHandlerDisable() {
          // Returns true to disable UT's own crash handler; no crash listener is supplied either.
          return true;
        }

        @Override
        public String getUTAppVersion() {
          return AppUtils.getAppVersionName(application.getApplicationContext());
        }

      });
      // Pages are not tracked automatically after this call.
      UTAnalytics.getInstance().turnOffAutoPageTrack();

      UTAppStatusRegHelper.registerAppStatusCallbacks(new UTAppStatusCallbacks() {
        @Override
        public void onActivityStarted(Activity activity) {}

        @Override
        public void onActivityResumed(Activity activity) {}

        @Override
        public void onActivityPaused(Activity activity) {}

        @Override
        public void onActivityStopped(Activity activity) {}

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

        @Override
        public void onActivityDestroyed(Activity activity) {}

        // Both background and foreground switches re-read venture and language, so the session
        // carries the values current at each switch; the activity callbacks above do nothing.
        @Override
        public void onSwitchBackground() {
          updateSessionProperties2();
        }

        @Override
        public void onSwitchForeground() {
          updateSessionProperties2();

        }
      });

      // Called once here so the session has the properties before any app state switch occurs.
      updateSessionProperties2();

      UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
      if (tracker != null) {
        Context context = LazGlobal.application;
        // large and extra-large screen layouts count as tablets
        boolean isTablet = false;
        try {
          // Example: an extra-large screen gives size class 4, which is at least LARGE (3), so the
          // device is Pad; a normal screen gives 2, so it is Phone. Any failure reading the
          // configuration leaves Phone.
          if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            isTablet = true;
          }
        } catch (Exception e) {
        }
        tracker.setGlobalProperty("deviceType", isTablet?"Pad":"Phone");
      }
      // Reached only when every step above ran without throwing.
      initResult = "success";
    } catch (Exception e){
      // A failure whose message is null leaves initResult null, which getInitStatusJson reports
      // the same as never having run.
      initResult = e.getMessage();
    }

  }

  /**
   * Null until init runs; then either the success marker or an exception message.
   */
  private static String initResult;
  public static JSONObject getInitStatusJson(){

    JSONObject result = new JSONObject();
    // Example: before init, status is 0 and initCode is -1; after success, status is 1 and
    // initCode is 1; after a failure with a message, status is 1 and initCode is -1.
    result.put("status",TextUtils.isEmpty(initResult)?"0":"1");
    result.put("initCode",TextUtils.equals(initResult,"success")?"1":"-1");
    result.put("initMsg",initResult);
    return result;
  }

  /**
   * Pushes the current venture and language into the UT session properties.
   */
  public static void updateSessionProperties2() {
    // Any Throwable is swallowed, so init and the app state callbacks never fail because of this
    // update.
    try {
      Map<String, String> sessionProperties = new HashMap<>();
      I18NMgt i18NMgt = I18NMgt.getInstance(LazGlobal.application);
      sessionProperties.put("venture", i18NMgt.getEVNVenture());
      sessionProperties.put("language", i18NMgt.getENVLanguage().getTag());
      UTAnalytics.getInstance().updateSessionProperties(sessionProperties);
    } catch (Throwable e) {
    }
  }
}
