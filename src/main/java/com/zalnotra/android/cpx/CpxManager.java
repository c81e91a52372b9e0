/*
 * Drives marketing attribution for app launches and installs. Launch URIs are unwrapped from
 * whitelisted https wrappers, turned into an exlaz key and channel tag, and uploaded as CPS
 * attribution. Install (CPI) attribution is uploaded when no install record exists and a shop is
 * selected. The single instance from getInstance needs init first, and most entry points return
 * early while appContext is still null. Uploads are handed to the environment's execute, and the
 * volatile cpiRunning and cpsRunning flags stop a second upload of each kind from starting while
 * one is in flight.
 */
package com.zalnotra.android.cpx;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.cache.StringHelper;
import android.text.TextUtils;

import com.ali.ha.fulltrace.UtTrackHelper;
import com.alibaba.android.dingtalk.anrcanary.base.barrier.BarrierLogger;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.cpx.task.IcpsUploadTask;
import com.zalnotra.android.cpx.util.CpxPreferences;
import com.zalnotra.android.traffic.TrafficTracker;
import com.zalnotra.android.userauthorize.UserAuthorizeMgr;
import com.zalnotra.android.utils.DomainWhitelist;
import com.zalnotra.core.service.shop.ShopManager;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Objects;
import java.util.Set;

public final class CpxManager {

  /**
   * Performs the actual CPS and CPI attribution uploads and the global property reset; it is
   * created in init and used without a null check once appContext is set.
   */
  private AttributionUploadManager requestFactory;
  private CpxEnvironment errorReporter;
  private Context appContext;
  /**
   * Receives the i_exlaz id and source url for each launch, then startUpload is called on it.
   */
  private IcpsUploadTask launchTaskRunner;

  private CpiChecker cpiChecker;
  private NetworkReceiverController cpiTracker;
  private StartTypeTracker startTypeTracker;

  /**
   * Set before an upload is queued and cleared by the queued task when it ends, so overlapping
   * triggers such as repeated network broadcasts are dropped, not queued.
   */
  private volatile boolean cpiRunning = false;
  private volatile boolean cpsRunning = false;

  /**
   * Lazy holder: the instance is created when InstanceHolder is first initialized, which the first
   * getInstance call triggers, and the JVM runs that initialization once.
   */
  static final class InstanceHolder {
    @SuppressLint("StaticFieldLeak")
    public static final CpxManager instance = new CpxManager();
  }

  public static CpxManager getInstance() {
    return InstanceHolder.instance;
  }

  /**
   * Builds every collaborator from the same application, environment, utdid and version. It must
   * run before the other methods, since they use these fields guarded only by the appContext
   * check. Calling it again replaces all of them, and each new StartTypeTracker registers another
   * lifecycle listener.
   */
  public void init(Application application, CpxEnvironment errorReporter, String utdid, String appVersion) {
    this.appContext = application;
    this.errorReporter = errorReporter;
    this.requestFactory = new AttributionUploadManager(application, errorReporter, utdid, appVersion);
    this.cpiChecker = new CpiChecker(application);
    this.cpiTracker = new NetworkReceiverController(application, cpiChecker);
    this.startTypeTracker = new StartTypeTracker();
    this.launchTaskRunner = new IcpsUploadTask(application, errorReporter, utdid, appVersion);
  }

  /**
   * The first try derives the unwrapped URI, exlaz key and i_exlaz parameter. A failure there is
   * reported but does not stop the second try, which still uploads with whatever was derived. With
   * a null URI the key stays null, so uploadCps only sets mrvchannel, and the launch task gets an
   * empty source url.
   */
  public void processLaunchUri(Uri data) {
    if (appContext == null) {
      return;
    }
    String key = null;
    String i_exlaz = null;
    try {
      if (data != null) {
        data = unwrapLpUrl(data);
        key = resolveExlazKey(data);
        AppLogger.info("CPX_UTILS", "processUri----"+data);
        i_exlaz = data.getQueryParameter("i_exlaz");
      }
    } catch (Throwable ex) {
      if (errorReporter != null)
        errorReporter.report(appContext, "cpx_onAppLaunch", ex.getMessage(), ex, null,
            null);
    }
    try {
      // The reset comes before uploadCps sets mrvchannel and before the launch task applies its
      // own global property, so values from the previous launch do not survive.
      requestFactory.resetGlobalProperties();
      uploadCps(key, data == null ? "" : data.toString());
      launchTaskRunner.applyGlobalProperty();
      launchTaskRunner.setExlazId(i_exlaz);
      launchTaskRunner.setSourceUrl(data != null ? data.toString() : "");
      launchTaskRunner.startUpload();
    }catch (Throwable e) {
      if (errorReporter != null)
        errorReporter.report(appContext, "cpx_onAppLaunch2", e.getMessage(), e, null,
            null);
    }
  }

  /**
   * On every call, records the current time through setFirstLauncherTime. It writes the unwrapped
   * URI back into the intent so later readers see the landing page, and it stores that URI in
   * startTypeTracker for the next foreground report. Errors are only logged.
   */
  public void handleLaunchIntent(Intent intent) {
    Objects.toString(intent);
    if (intent == null || appContext == null) {
      return;
    }
    try {
      final CpxPreferences sharedPreferences = new CpxPreferences(appContext);
      sharedPreferences.setFirstLauncherTime(System.currentTimeMillis());
      Uri realUri = unwrapLpUrl(intent.getData());
      startTypeTracker.refreshDeepLink(realUri);
      intent.setData(realUri);
      AppLogger.info("CPX_UTILS", "cpx app launch realUri:"+realUri);
    }catch (Throwable e) {
      AppLogger.exception("CPX_UTILS", "cpx app launch err:", e);
    }

  }

  public void onNetworkStateChanged(String openType) {
    trackInstallIfNeeded(openType);
  }

  /**
   * Uploads install attribution tagged with openType only while the checker has no install record
   * and a shop is selected; the network receiver reaches this on each connectivity change.
   */
  public void trackInstallIfNeeded(String openType) {
    if (appContext == null) {
      return;
    }
    if (!cpiChecker.hasInstallRecord() && ShopManager.getInstance().isShopSelected()) {
      uploadCpi(openType, null, "install");
    }
  }

  // For whitelisted https links, the real target is carried in the lp_url parameter.
  private static Uri unwrapLpUrl(Uri data) {
    if (data != null) {
      String scheme = data.getScheme();
      if (scheme != null) {
        String host = data.getHost();
        // Only https URIs whose host is in DomainWhitelist.domains are unwrapped; any other URI,
        // including null, is returned unchanged.
        if (host != null && "https".equals(scheme)) {
          if (DomainWhitelist.domains.contains(host)) {
            Uri realUri = data;
            try {
              // An empty lp_url or a parse exception leaves the original URI in place.
              String lp_url = data.getQueryParameter("lp_url");
              if (!TextUtils.isEmpty(lp_url)) {
                realUri = Uri.parse(lp_url);
              }
            } catch (Exception ex) {
            }
            if (realUri != data) {
              data = realUri;
            }
          }
        }
      }
    }
    return data;
  }

  /**
   * First derives the mrvchannel global property from the launch type and exlaz, even before init
   * and even when exlaz is empty. Then, if initialized and exlaz is non-empty, it queues a CPS
   * upload.
   */
  public void uploadCps(final String exlaz, final String sourceUrl) {
    try {
      AppLogger.info("CPX_UTILS" , "setUTProperty----" + exlaz + "---launchType:" + TrafficTracker.getInstance().getLaunchType() + "---url:" + TrafficTracker.getInstance().getUrl());
      String launchType = TrafficTracker.getInstance().getLaunchType();
      StringBuilder sb = new StringBuilder();
      String channelId = "";
      // With the d_a:mm_ prefix, the channel is the text up to the next underscore: d_a:mm_123_456
      // gives 123, while d_a:mm_123 has no later underscore and gives no channel. Any other
      // non-empty exlaz is used whole.
      if (!TextUtils.isEmpty(exlaz)) {
        if (exlaz.startsWith("d_a:mm_")) {
          String subStr = exlaz.replaceFirst("d_a:mm_", "");
          if (!TextUtils.isEmpty(subStr)) {
            int index = subStr.indexOf("_");
            if(index > 0) {
              channelId = subStr.substring(0, index);
            }
          }
        } else {
          channelId = exlaz;
        }
      }
      // The launch type chooses the prefix: link gives applink.short with an exlaz or
      // applink.unknow without, push gives push.push, and anything else unknow.unknow. So link
      // with d_a:mm_123_456 yields applink.short.123.
      if (TextUtils.equals("link", launchType)) {
        sb.append("applink.");
        if (TextUtils.isEmpty(exlaz)) {
          sb.append("unknow");
        } else {
          sb.append("short");
        }
      }else if (TextUtils.equals("push", launchType)) {
        sb.append("push.push");
      } else{
        sb.append("unknow.unknow");
      }
      if (!TextUtils.isEmpty(channelId)) {
        sb.append(".");
        sb.append(channelId);
      }
      AppLogger.info("CPX_UTILS","mrvchannel:" + sb);
      UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("mrvchannel", sb.toString());
    } catch (Exception e) {
    }

    // Tagging failures are swallowed above so these checks and the upload still run.
    if (appContext == null) {
      AppLogger.info("CPX_UTILS", "upload uploadCps not inited");
      return;
    }
    if (TextUtils.isEmpty(exlaz)) {
      AppLogger.info("CPX_UTILS", "upload ex is empty, ignore");
      return;
    }
    BarrierLogger.appendAndLog(UtTrackHelper.newMessage("upload isCPSRunning="), cpsRunning, "CPX_UTILS");
    if (cpsRunning) {
      return;
    }
    // Cleared at the end of the queued task, after the upload and any error report finish.
    cpsRunning = true;
    errorReporter.execute(new Runnable() {
      @Override
      public void run() {
        try {
          // Sends exlaz and sourceUrl with the app_open type and false as the last argument,
          // whereas the CPI path passes true; the returned code goes to CpxMonitor under cps.
          int uploadflag = requestFactory.uploadAttribution(null, exlaz, sourceUrl, "", "app_open", false);
          CpxMonitor.commitMonitor(uploadflag, "cps");
        }catch (Throwable e) {
          errorReporter.report(appContext, "CPSexception", e.getMessage(), e, null, null);
        }
        cpsRunning = false;
      }
    }, "CPS thread");
  }

  /**
   * Picks the key in this order: a non-empty exlaz parameter as is, otherwise the fixed
   * cpx_laz_link_support_key when laz_share_info is present or spm contains push, otherwise null.
   * Any exception also yields null.
   */
  private static String resolveExlazKey(Uri uri) {
    try {
      String exlaz = uri.getQueryParameter("exlaz");
      if (!StringHelper.isEmpty(exlaz)) {
        return exlaz;
      }
      Set<String> names = uri.getQueryParameterNames();
      if (names != null && !names.isEmpty() && names.contains("laz_share_info")) {
        return "cpx_laz_link_support_key";
      }
      String spm = uri.getQueryParameter("spm");
      if (StringHelper.isEmpty(spm)) {
        return null;
      }
      if (spm.contains("push") || spm.contains("push_transit")) {
        return "cpx_laz_link_support_key";
      }
    }catch (Exception e){}
    return null;
  }

  public void uploadCpi(final String fromTag, final String sourceUrl, final String updateType) {
    if (appContext == null) {
      return;
    }
    if (cpiRunning) {
      return;
    }
    cpiRunning = true;
    final CpxPreferences sharedPreferences = new CpxPreferences(appContext);
    // A non-empty sourceUrl wins; otherwise the stored refer preference is used, which is always
    // the case when called from trackInstallIfNeeded.
    String referer = !TextUtils.isEmpty(sourceUrl) ? sourceUrl : sharedPreferences.getString4("refer");
    // Sent before the checker decides, so a step 0 event goes out even when nothing is uploaded.
    CpxUtReporter.reportLinkStep("0", true, false, sourceUrl,null, fromTag, 12);

    boolean[] flagArr = new boolean[2];
    // The checker decides whether to upload and fills flagArr. The first flag takes precedence:
    // both set gives venture_update, only the second gives referer_update, and neither keeps
    // updateType.
    boolean cpiFlag = cpiChecker.shouldRequestReferrer(sharedPreferences, referer, flagArr);
    if (!cpiFlag) {
      cpiRunning = false;
      AppLogger.info("CPX_UTILS", "uploadCpi is done ,return");
      return;
    }
    String type = updateType;
    if (flagArr[0]) {
      type = "venture_update";
    } else if (flagArr[1]){
      type = "referer_update";
    }
    final String finalType = type;
    final String finalreferer = referer;
    errorReporter.execute(new Runnable() {
      @Override
      public void run() {
        // Consent is checked when the task runs. Without it nothing is uploaded, but cpiRunning is
        // still cleared so a later trigger can try again.
        if(!UserAuthorizeMgr.getInstance().isUserAuthorize("MARKETING")){
          AppLogger.info("CPX_UTILS", "uploadCpi not isCookiesAuthorized ");
        }else {
          try {
            int uploadflag = requestFactory.uploadAttribution(finalreferer, null, null, fromTag, finalType, true);
            CpxMonitor.commitMonitor(uploadflag, "cpi");
            // Registered after the upload call returns, whatever code it returned; a throw from
            // the upload skips registration.
            cpiTracker.registerConnectivityReceiver();
          } catch (Throwable e) {
            errorReporter.report(appContext, "CPIexception", e.getMessage(), e, null, null);
          }
        }
        cpiRunning = false;
      }
    }, "CPI thread");
  }

  /**
   * Forwards only after init has created requestFactory; calls before that are dropped.
   */
  public void setExtraParams(HashMap extraParams) {
    if (requestFactory != null) {
      requestFactory.uploadFbDeferredDeeplink(extraParams);
    }
  }
}
