/*
 * Static helpers for the main tab. They cover deferred deep-link handling, home-page tracking,
 * cached preference flags and a badge animation. startDeepLinkUpload starts both deep-link
 * sources: a Facebook fetch answered by FbDeferredLinkCallback, and a Google prefs file that is
 * read at once and also watched for changes. Whichever source yields a URL hands it to
 * CpxLaunchUrlManager and sends a tracking event. The static fields hold shared state: the Google
 * listener and its prefs, plus cached copies of two values from laz_shop_shared_prefrence.
 */
package com.zalnotra.android.maintab;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.View;

import com.facebook.FacebookSdk;
import com.facebook.applinks.AppLinkData;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.cpx.CpxLaunchUrlManager;
import com.zalnotra.android.cpx.util.CpxPreferences;
import com.zalnotra.android.maintab.view.MainTab;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.utils.SpUtils;
import com.zalnotra.core.view.FontTextView;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;

public final class MainTabUtils {
  /**
   * Current Google deep-link listener. It is replaced on each startDeepLinkUpload and cleared once
   * a link has been handled.
   */
  private static GoogleDeepLinkListener googleListener;
  private static SharedPreferences googlePrefs;
  /**
   * Null means not loaded yet. The getter fills it lazily and the setter keeps it in step with the
   * stored value.
   */
  private static String feedEntryCampaignId;
  private static Boolean messagePrompt;

  /**
   * googlePrefs is assigned only in startDeepLinkUpload, so that method must have run before this
   * one. Keys other than "deeplink" are ignored and leave the listener registered.
   */
  public static void onGoogleDeepLinkChanged(long cTime, SharedPreferences sharedPreferences,
          String key) {
    AppLogger.debug("CPX_UTILS", "Google Deep link changed---key:" + key);
    if ("deeplink".equals(key)) {
      String deepLink = sharedPreferences.getString(key, null);
      // The timestamp is stored as the bit pattern of a double. A missing key reads as 0L, which
      // decodes to 0.0, so disTime is then the whole cTime value.
      Double timestamp = Double.longBitsToDouble(sharedPreferences.getLong("timestamp", 0L));

      AppLogger.debug("CPX_UTILS", "Google Deep link retrieved: " + deepLink + "---cTime:" + timestamp);

      if (!TextUtils.isEmpty(deepLink)) {
        CpxLaunchUrlManager.getInstance().setLaunchUrl(deepLink, 5);
        CpxLaunchUrlManager.getInstance().tryJumpDefault();
        // disTime is cTime minus the stored timestamp, truncated to long. For example, 1500 -
        // 1000.7 = 499.3 becomes "499".
        trackDeepLinkEvent("cpx_google_ddl_changed_success", deepLink, (long) (cTime - timestamp) + "", timestamp + "");
      } else {
        trackDeepLinkEvent("cpx_google_ddl_changed_fail", deepLink, (long) (cTime - timestamp) + "", timestamp + "");
      }

      // Unregistering after the first deeplink change, whether it succeeded or failed, means later
      // changes are not handled.
      googlePrefs.unregisterOnSharedPreferenceChangeListener(googleListener);
      googleListener = null;
    }
  }

  /**
   * The event is sent only while the has_upload_fb_cpi flag is not "1". FbCpiUploadTask sets that
   * flag only after a selection is made, so calls made before then each send again.
   */
  static void uploadFbCpi(AppLinkData appLinkData, Uri uri) {
    if (uri != null) {
      String uriStr = uri.toString();
      if (!TextUtils.isEmpty(uriStr)) {
        CpxPreferences cpxPreferences = new CpxPreferences(LazGlobal.application);
        if (!"1".equals(cpxPreferences.getString4("has_upload_fb_cpi"))) {
          String fbTapTime = "";
          if (appLinkData != null) {
            appLinkData.getAppLinkData();
            BaseBundle argumentBundle = appLinkData.getArgumentBundle();
            if (argumentBundle != null) {
              // The tap time may be missing. The UT property below turns null into "", but the map
              // handed to the task keeps the raw value.
              fbTapTime = argumentBundle.getString("com.facebook.platform.APPLINK_TAP_TIME_UTC");
            }
          }

          UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("fb_dp_cpi");

          builder.setProperty("fb_deeplink_url", uriStr);
          builder.setProperty("fb_deeplink_tap_time", fbTapTime != null ? fbTapTime : "");
          UTAnalytics.getInstance().getDefaultTracker().send(builder.build());

          HashMap<String, String> hashMap = new HashMap<>();
          hashMap.put("fbDefferDeeplink", uriStr);
          hashMap.put("fb_deeplink_tap_time", fbTapTime);
          hashMap.put("from", "fb_spec");
          TaskExecutor.executeOnPool((byte) 1, new FbCpiUploadTask(cpxPreferences, hashMap));
        }
      }
    }
  }

  /**
   * Starts three things in order: the StartUploadTask on the IO executor, the Facebook
   * deferred-link fetch, and the Google prefs check. A Facebook failure is only logged, so the
   * Google path always runs.
   */
  public static void startDeepLinkUpload(String from) {
    AppLogger.debug("CPX_UTILS", "startUploadFBCpi---from:" + from + "---currentThread:" + Thread.currentThread());
    TaskExecutor.postIO(new StartUploadTask(from));

    try {
      AppLogger.info("CPX_UTILS", "initFBForDeferredDeepLink begin:" + FacebookSdk.isInitialized() + "---from:" + from);
      // If the SDK is not initialized yet, this call does not fetch and does not retry later.
      if (FacebookSdk.isInitialized()) {
        AppLogger.info("CPX_UTILS", "fetchDeferredAppLinkData---from:" + from);
        long currentTimeMillis = System.currentTimeMillis();
        AppLinkData.fetchDeferredAppLinkData(LazGlobal.application, "YOUR_FACEBOOK_APP_ID", new FbDeferredLinkCallback(currentTimeMillis));
      } else {
        AppLogger.warn("CPX_UTILS", "CPX_UTILS face book fetach link failed, facebook don't initial");
      }
    } catch (Throwable throwable) {
      AppLogger.error("CPX_UTILS", throwable.getMessage());
    }

    googlePrefs = LazGlobal.application.getSharedPreferences("google.analytics.deferred.deeplink.prefs", 0);

    AppLogger.debug("CPX_UTILS", "Google Deep link start");
    long currentTimeMillis = System.currentTimeMillis();
    googleListener = new GoogleDeepLinkListener(currentTimeMillis);
    // The listener is registered before the current value is read, so a value written after the
    // read still reaches onGoogleDeepLinkChanged.
    googlePrefs.registerOnSharedPreferenceChangeListener(googleListener);
    String string = googlePrefs.getString("deeplink", "");

    AppLogger.debug("CPX_UTILS", "Google Deep link retrieved2: " + string);

    // A link already stored is used at once. The listener is then dropped, so a later write does
    // not handle a second link.
    if (!TextUtils.isEmpty(string)) {
      CpxLaunchUrlManager.getInstance().setLaunchUrl(string, 5);
      CpxLaunchUrlManager.getInstance().tryJumpDefault();
      googlePrefs.unregisterOnSharedPreferenceChangeListener(googleListener);
      googleListener = null;

      trackDeepLinkEvent("cpx_google_ddl_changed_sync", string, "0", "0");
    }
  }

  /**
   * Sends a custom hit on page MainTabActivity with url, disTime and cTime as arguments. Failures
   * are swallowed so tracking never breaks deep-link handling.
   */
  static void trackDeepLinkEvent(String event, String url, String disTime, String cTime) {
    try {
      HashMap<String, String> map = new HashMap<>();
      map.put("url", url);
      map.put("disTime", disTime);
      map.put("cTime", cTime);

      UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder("MainTabActivity", 19999, event, null, null, map);
      UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    } catch (Exception ex) {
    }
  }

  /**
   * The stored value is read once and then served from the static cache. A missing key caches "",
   * so later calls do not read the prefs again.
   */
  public static String getFeedEntryCampaignId(Context context) {
    if (feedEntryCampaignId == null) {
      feedEntryCampaignId = context.getSharedPreferences("laz_shop_shared_prefrence", 0).getString("feedEntryCampaignId", "");
    }

    return feedEntryCampaignId;
  }

  /**
   * Defaults to true when nothing is stored. After the first read, only disableMessagePrompt
   * changes the cached value.
   */
  public static boolean isMessagePromptEnabled(Context context) {
    if (messagePrompt == null) {
      messagePrompt = context.getSharedPreferences("laz_shop_shared_prefrence", 0).getBoolean("messagePrompt", true);
    }

    return messagePrompt;
  }

  public static void trackCustomEvent(String eventname) {
    try {
      UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(eventname);
      builder.setEventPage("page_home");
      UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    } catch (Exception ex) {
      AppLogger.warn("TrackingInfo", "send custom track exception");
    }
  }

  public static void trackFeedTabClick(MainTab mainTab) {
    try {
      // Clicks whose sub-tab tag is SHOPSTREET, or that have no tab info, send nothing.
      if (mainTab != null && mainTab.getSubTabInfo() != null && !TextUtils.equals(mainTab.getSubTabInfo().tag, "SHOPSTREET")) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("click_to_feed_tab");
        builder.setEventPage("page_home");

        HashMap<String, String> properties = new HashMap<>();
        properties.put("from", mainTab.getSubTabInfo().tag);
        builder.setProperties(properties);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
      }
    } catch (Exception ex) {
      AppLogger.warn("TrackingInfo", "send custom track exception");
    }
  }

  /**
   * The SHOPSTREET check and the from tag come from lastSelectedTab, but the badge comes from
   * mainTab. Badge type 1 gives "new", 2 gives "dot", 3 gives "number" and any other value gives
   * "nothing".
   */
  public static void trackFeedTabClickWithBadge(MainTab lastSelectedTab, MainTab mainTab) {
    try {
      if (lastSelectedTab != null && lastSelectedTab.getSubTabInfo() != null && !TextUtils.equals(lastSelectedTab.getSubTabInfo().tag, "SHOPSTREET")) {
        if (mainTab != null) {
          String track_eventid = "click_to_feed_tab_with_nothing";
          if (1 == mainTab.getCurrentBadgeType()) {
            track_eventid = "click_to_feed_tab_with_new";
          } else if (3 == mainTab.getCurrentBadgeType()) {
            track_eventid = "click_to_feed_tab_with_number";
          } else if (2 == mainTab.getCurrentBadgeType()) {
            track_eventid = "click_to_feed_tab_with_dot";
          }

          UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(track_eventid);
          builder.setEventPage("page_home");

          HashMap<String, String> properties = new HashMap<>();
          properties.put("from", lastSelectedTab.getSubTabInfo().tag);
          // Only the number badge carries its count, for example reddotNumber "5".
          if (3 == mainTab.getCurrentBadgeType()) {
            properties.put("reddotNumber", String.valueOf(mainTab.getCurrentBadgeValue()));
          }
          builder.setProperties(properties);
          UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }
      }
    } catch (Exception ex) {
      AppLogger.warn("TrackingInfo", "send custom track exception");
    }
  }

  public static void setFeedEntryCampaignId(Context context, String campaignId) {
    SharedPreferences.Editor edit = context.getSharedPreferences("laz_shop_shared_prefrence", 0).edit();
    edit.putString("feedEntryCampaignId", campaignId);
    // The static cache is updated after the write, so getFeedEntryCampaignId returns the new id
    // even without reading the prefs.
    SpUtils.commitSafely(edit);
    MainTabUtils.feedEntryCampaignId = campaignId;
  }

  public static void disableMessagePrompt(Activity activity) {
    SharedPreferences.Editor edit = activity.getSharedPreferences("laz_shop_shared_prefrence", 0).edit();
    edit.putBoolean("messagePrompt", false);
    SpUtils.commitSafely(edit);
    MainTabUtils.messagePrompt = Boolean.FALSE;
  }

  /**
   * Over each 1000 ms cycle the view grows from scale 1.0 to 1.1 and tilts to -15 degrees during
   * the first 600 ms. It then swings to 15, -15 and 15 degrees at 100 ms steps and returns to 1.0
   * and 0 degrees at the end.
   */
  public static ObjectAnimator createBounceAnimator(FontTextView fontTextView) {
    PropertyValuesHolder ofKeyframe = PropertyValuesHolder.ofKeyframe(View.SCALE_X, new Keyframe[]{Keyframe.ofFloat(0.0f, 1.0f), Keyframe.ofFloat(0.6f, 1.1f), Keyframe.ofFloat(0.7f, 1.1f), Keyframe.ofFloat(0.8f, 1.1f), Keyframe.ofFloat(0.9f, 1.1f), Keyframe.ofFloat(1.0f, 1.0f)});
    PropertyValuesHolder ofKeyframe2 = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, new Keyframe[]{Keyframe.ofFloat(0.0f, 1.0f), Keyframe.ofFloat(0.6f, 1.1f), Keyframe.ofFloat(0.7f, 1.1f), Keyframe.ofFloat(0.8f, 1.1f), Keyframe.ofFloat(0.9f, 1.1f), Keyframe.ofFloat(1.0f, 1.0f)});
    PropertyValuesHolder ofKeyframe3 = PropertyValuesHolder.ofKeyframe(View.ROTATION, new Keyframe[]{Keyframe.ofFloat(0.0f, 0.0f), Keyframe.ofFloat(0.6f, -15.0f), Keyframe.ofFloat(0.7f, 15.0f), Keyframe.ofFloat(0.8f, -15.0f), Keyframe.ofFloat(0.9f, 15.0f), Keyframe.ofFloat(1.0f, 0.0f)});
    ObjectAnimator ofPropertyValuesHolder = ObjectAnimator.ofPropertyValuesHolder(fontTextView, new PropertyValuesHolder[]{ofKeyframe, ofKeyframe2, ofKeyframe3});
    ofPropertyValuesHolder.setDuration(1000);
    // -1 is ValueAnimator.INFINITE, so the wiggle repeats until the caller cancels it.
    ofPropertyValuesHolder.setRepeatCount(-1);
    return ofPropertyValuesHolder;
  }
}
