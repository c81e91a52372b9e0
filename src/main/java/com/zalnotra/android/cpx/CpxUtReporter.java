/*
 * Sends marketing link events through the UT analytics default tracker. Each method builds a
 * custom hit with named string properties, adds the device utdid and sends it. The tracker is
 * fetched once and kept in a static field that all methods share. Null arguments become empty
 * strings so events keep the same keys, and failures are logged instead of reaching callers.
 * reportMarketingSession is gated on marketing consent.
 */
package com.zalnotra.android.cpx;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.userauthorize.UserAuthorizeMgr;
import com.ut.device.UTDevice;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTTracker;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public final class CpxUtReporter {

  /**
   * Filled by the first report that finds it null and reused by all later ones.
   */
  private static UTTracker defaultTracker;

  /**
   * Reports a link open step.
   */
  public static void reportLinkStep(String step,
                                    boolean cpiEnable,
                                    boolean isFb,
                                    String referer,
                                    Uri lpUrl,
                                    String fromtag,
                                   int scene) {
    // Delegates with an empty einfo and both launch flags false.
    reportLinkStepDetail(step, cpiEnable, isFb, referer, lpUrl, fromtag, "", scene, false, false);
  }


  /**
   * Sends an event named by step with exlaz, CPSclickinfo, info and utdid. Any throw, including
   * from the utdid lookup, is logged and the event is dropped.
   */
  public static void reportLinkClick(String step,
                                    String clickinfo,
                                    String info,
                                    String exla) {
    try {
      if (defaultTracker == null) {
        defaultTracker = UTAnalytics.getInstance().getDefaultTracker();
      }
      UTHitBuilders.UTCustomHitBuilder customBuilder = new UTHitBuilders.UTCustomHitBuilder(step);
      customBuilder.setProperty("exlaz", exla == null? "" : exla);
      customBuilder.setProperty("CPSclickinfo", clickinfo == null? "" : clickinfo);
      customBuilder.setProperty("info", info == null? "" : info);
      String utdid = UTDevice.getUtdid(LazGlobal.application);
      customBuilder.setProperty("utdid", utdid == null? "" : utdid);
      defaultTracker.send(customBuilder.build());
    } catch (Throwable e) {
      AppLogger.logError("CPX_UTILS", "report link step fialed:", e);
    }
  }

  public static void reportClickInfo(String event_type,
                                     String step,
                                     String clickinfo,
                                     String info,
                                     String exla) {
    try {
      if (defaultTracker == null) {
        defaultTracker = UTAnalytics.getInstance().getDefaultTracker();
      }
      UTHitBuilders.UTCustomHitBuilder customBuilder = new UTHitBuilders.UTCustomHitBuilder(step);
      String utdid = UTDevice.getUtdid(LazGlobal.application);
      customBuilder.setProperty("utdid", utdid == null ? "" : utdid);
      customBuilder.setProperty("info", info == null ? "" : info);
      // icps sends i_exlaz and ICPSclickinfo, cps sends exlaz and CPSclickinfo, and any other
      // value sends only utdid and info. A null event_type makes the string switch throw
      // NullPointerException, which the catch logs.
      switch (event_type){
        case "icps":
          customBuilder.setProperty("i_exlaz", exla == null ? "" : exla);
          customBuilder.setProperty("ICPSclickinfo", clickinfo == null ? "" : clickinfo);
          break;
        case "cps":
          customBuilder.setProperty("exlaz", exla == null ? "" : exla);
          customBuilder.setProperty("CPSclickinfo", clickinfo == null ? "" : clickinfo);
          break;
        default:
          break;
      }
      if (defaultTracker == null) {
        defaultTracker = UTAnalytics.getInstance().getDefaultTracker();
      }
      defaultTracker.send(customBuilder.build());
    } catch (Exception e) {
      AppLogger.logError("CPX_UTILS", "report link step fialed:", e);
    }

  }


  /**
   * Returns null for null or empty input, otherwise the UTF-8 percent-decoded text, e.g. %2F
   * becomes a slash and + becomes a space. A malformed escape makes URLDecoder throw
   * IllegalArgumentException, which is not caught here and reaches the caller.
   */
  public static String decodeUrl(String url) {
    if (TextUtils.isEmpty(url)) return null;
    String decoded = url;
    try {
      decoded = URLDecoder.decode(url, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.getMessage();
    }
    return decoded;
  }

  /**
   * Sends one link_detail event. cpi is 1 or 0, type is fb or cpi, the booleans and scene are sent
   * as text, and the landing page URI is sent decoded. If decoding throws, the outer catch logs it
   * and no event is sent.
   */
  public static void reportLinkStepDetail(String step,
                                    boolean cpiEnable,
                                    boolean isFb,
                                    String referer,
                                    Uri lpUrl,
                                    String fromtag,
                                    String einfo,
                                     int scene,
                                    boolean mIsLaunched,
                                    boolean mEnterHomeActivity) {
    try {
      if (defaultTracker == null) {
        defaultTracker = UTAnalytics.getInstance().getDefaultTracker();
      }
      AppLogger.info("CpxUTMonitor", "step:" + step + "---fromCPI:" + cpiEnable + "---fromFB:" + isFb +
              "---referer:" + referer + "---from:" + fromtag + "---errorinfo:" + einfo + "---scene:" + scene +
              "---mIsLaunched:" + mIsLaunched + "---mEnterHomeActivity:" + mEnterHomeActivity + "---landingPageUrl:" + lpUrl);
      UTHitBuilders.UTCustomHitBuilder customBuilder = new UTHitBuilders.UTCustomHitBuilder("link_detail");
      customBuilder.setProperty("step", step);
      customBuilder.setProperty("cpi", cpiEnable ? "1" : "0");
      customBuilder.setProperty("type", isFb ? "fb" : "cpi");
      customBuilder.setProperty("ref", referer == null ? "" : referer);
      String finalLandingPageUrl = lpUrl == null ? "" : lpUrl.toString();
      String decodedLpUrl = decodeUrl(finalLandingPageUrl);
      customBuilder.setProperty("landingPageUrl", decodedLpUrl == null ? "" : decodedLpUrl);
      customBuilder.setProperty("from", fromtag == null ? "" : fromtag);
      customBuilder.setProperty("einfo", einfo == null? "" : einfo);
      customBuilder.setProperty("mEnterHomeActivity", ""+mEnterHomeActivity);
      customBuilder.setProperty("mIsLaunched", ""+mIsLaunched);
      customBuilder.setProperty("scene", ""+scene);
      String utdid = UTDevice.getUtdid(LazGlobal.application);
      customBuilder.setProperty("utdid", utdid == null ? "" : utdid);
      defaultTracker.send(customBuilder.build());
    } catch (Throwable e) {
      AppLogger.logError("CPX_UTILS", "report link step fialed:", e);
    }
  }

  /**
   * for nclp test
   */
  public static void reportNclpTest(boolean cpiEnable,
                                    boolean isFb,
                                    String referer,
                                    String lp,
                                    String from) {
    // Uses the same cpi and type encoding as link_detail, with load_lp fixed to 1.
    try {
      if (defaultTracker == null) {
        defaultTracker = UTAnalytics.getInstance().getDefaultTracker();
      }
      UTHitBuilders.UTCustomHitBuilder customBuilder = new UTHitBuilders.UTCustomHitBuilder("nclp_test");
      customBuilder.setProperty("cpi", cpiEnable ? "1" : "0");
      customBuilder.setProperty("type", isFb ? "fb" : "cpi");
      customBuilder.setProperty("ref", referer == null ? "" : referer);
      customBuilder.setProperty("lp", lp == null ? "" : lp);
      customBuilder.setProperty("from", from == null ? "" : from);
      String utdid = UTDevice.getUtdid(LazGlobal.application);
      customBuilder.setProperty("utdid", utdid == null ? "" : utdid);
      customBuilder.setProperty("load_lp", "1");
      defaultTracker.send(customBuilder.build());
    } catch (Throwable e) {
      AppLogger.logError("CPX_UTILS", "report link step fialed:", e);
    }
  }

  /**
   * Requires marketing consent. _start_type is always sent. _link_url and gclid are added only for
   * AppDeepLink and only when non-empty, and a gclid is also passed to updateSessionProperties.
   */
  public static void reportMarketingSession(@NonNull String startType, String linkUrl, String gclid) {
    if(!UserAuthorizeMgr.getInstance().isUserAuthorize("MARKETING")) {
      return;
    }
    AppLogger.debug("CPX_UTILS", String.format("utDTEvent start---> startType : %s \n linkUrl : %s \n gclid : %s",startType,linkUrl,gclid));
    HashMap<String, String> sessionProps = new HashMap<>();
    sessionProps.put("_start_type", startType);

    if("AppDeepLink".equals(startType)) {

      if (!TextUtils.isEmpty(linkUrl)) {
        sessionProps.put("_link_url", linkUrl);
      }

      if (!TextUtils.isEmpty(gclid)) {
        sessionProps.put("gclid", gclid);

        HashMap<String, String> sessionMapProps = new HashMap<>();
        sessionMapProps.put("gclid",gclid);
        UTAnalytics.getInstance().updateSessionProperties(sessionMapProps);
      }
    }
    try {
      // The event is built from fixed builder arguments with sessionProps as its property map;
      // Exceptions are logged and Errors are ignored.
      UTHitBuilders.UTHitBuilder utBuilder = new UTOriginalCustomHitBuilder("Usertrack marketing session start", 2345, "/amkt.conv.mobile_session_start", null, null, sessionProps);
      UTAnalytics.getInstance().getDefaultTracker().send(utBuilder.build());
    }catch (Exception e) {
      AppLogger.error("CpxUTMonitor", e.getLocalizedMessage());
    }catch (Error e) {
    }
  }
}
