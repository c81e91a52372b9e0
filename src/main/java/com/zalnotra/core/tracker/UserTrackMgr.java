/*
 * Reports page appearances and global properties through the default UT tracker. trackPageAppear
 * first closes the previously shown page. It then links each page object to the tracking code it
 * was reached from (spm-url), builds the page's own code (spm-cnt) from a per-country site id and
 * the screen type, and reports the appearance. Single-slot queues carry the last page, screen
 * name, type and code from one call to the next. The static pendingSpmUrl, when set, overrides the
 * source code once and is then cleared.
 */
package com.zalnotra.core.tracker;

import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.core.tracker.constants.TrackingScreenConstant;
import com.zalnotra.core.utils.GuavaUtils;
import com.zalnotra.core.utils.LogTagHelper;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTTracker;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Tracks page appearances and global properties through the UT tracker.
 */
public class UserTrackMgr {

  /** SPM set from outside, consumed by the next page appearance */
  public static String pendingSpmUrl;

  static {
    LogTagHelper.create(UserTrackMgr.class);
  }

  /**
   * Package-visible so ColdStartReporter sends its launch hit through this same tracker.
   */
  UTTracker tracker;

  private GuavaUtils.EvictingQueue currentSpmQueue = GuavaUtils.createEvictingQueue(1);

  /** Last screen name */
  private GuavaUtils.EvictingQueue screenNameQueue= GuavaUtils.createEvictingQueue(1);

  private GuavaUtils.EvictingQueue screenTypeQueue = GuavaUtils.createEvictingQueue(1);

  private GuavaUtils.EvictingQueue pageRefQueue = GuavaUtils.createEvictingQueue(1);

  private Map<String, String> nextPageProperties = Collections.emptyMap();

  /**
   * Set by markColdStart and cleared by ColdStartReporter when it sends a cold report.
   */
  boolean coldStart = false;

  private GuavaUtils.EvictingQueue previousSpmQueue = GuavaUtils.createEvictingQueue(1);

  private Map<String, String> siteAppIds;

  /**
   * Weak keys let a page object be garbage-collected. Each entry maps a page to the code it was
   * entered from, so a page that reappears keeps its first source.
   */
  private WeakHashMap pageSpmByObject = new WeakHashMap<>();

  private Map<String, String> createSiteAppIds() {
    // Site ids keyed by country code; they form the scene segment of spm-cnt, and an unknown or
    // empty country gives "0".
    HashMap<String, String> result = k_2.c(
        "ID", "a2o4j",
        "MY", "a2o4k");
    result.put("PH", "a2o4l");
    result.put("SG", "a2o42");
    result.put("TH", "a2o4m");
    result.put("VN", "a2o4n");
    return Collections.unmodifiableMap(result);
  }
  public UserTrackMgr() {
    siteAppIds = createSiteAppIds();
    tracker = UTAnalytics.getInstance().getDefaultTracker();
  }

  /**
   * Helper class to support lazy loading.
   */
  private static final class InstanceHolder {

    private static final UserTrackMgr instance = new UserTrackMgr();
  }

  public static UserTrackMgr getInstance() {
    return InstanceHolder.instance;
  }

  public final void markColdStart() { coldStart = true; }

  public final void setGlobalLanguage(String language) {
    tracker.setGlobalProperty("language", GuavaUtils.nullToEmpty(language));
  }

  public final void setGlobalSiteRegion(String siteRegion) {
    tracker.setGlobalProperty("venture", I18NMgt.getInstance(LazGlobal.application).getEVNVenture());
    tracker.setGlobalProperty("siteRegion", GuavaUtils.nullToEmpty(siteRegion).toUpperCase());
  }

  public final void trackPageAppear(@NonNull TrackingScreenConstant.TrackerScreen screen, @NonNull Object page) {
    String screenName = screen.getScreenName();
    TrackingScreenConstant.SCREEN_TYPE screenType = screen.getScreenType();

    // Polling removes the last stored page; if that page is still alive, its disappearance is
    // reported first, even for Search screens.
    Reference pendingRef = (WeakReference) pageRefQueue.poll();
    if (pendingRef != null) {
      Object pendingPage = pendingRef.get();
      if (pendingPage != null) {
        tracker.pageDisAppear(pendingPage);
      }
    }

    // Search screens stop here: they only close the previous page and leave the other queues
    // unchanged.
    if (screenType != TrackingScreenConstant.SCREEN_TYPE.Search) {
      // Every PDP-named type collapses to prod, so all product screens share one spm-cnt page
      // segment.
      if (screenType.name().contains("PDP")) {
        screenType = TrackingScreenConstant.SCREEN_TYPE.prod;
      }
      String screen_type = screenType.name();
      SpmCode spmCode;
      SpmCode current = (SpmCode) pageSpmByObject.get(page);
      // For a new page when a prior code exists, one of two things happens. Without a pending
      // value, the previous page's spm-cnt becomes this page's spm-url and is also sent as
      // next-page properties. With a pending value, that value is parsed and then cleared.
      if (current == null && !previousSpmQueue.isEmpty()) {
          if (TextUtils.isEmpty(pendingSpmUrl)) {
            HashMap<String, String> map = new HashMap<>();
            spmCode = (SpmCode)previousSpmQueue.poll();
            map.put("spm-url", spmCode.toString());
            tracker.updateNextPageProperties(map);
            pageSpmByObject.put(page, spmCode);
          } else {
            pageSpmByObject.put(page, new SpmCode(pendingSpmUrl));
            pendingSpmUrl = null;
          }

            } else if (pageSpmByObject.get(page) != null) {
        SpmCode spmCode1 = (SpmCode) pageSpmByObject.get(page);

      } else if (TextUtils.isEmpty(pendingSpmUrl)) {
        spmCode = new SpmCode("", "");
        pageSpmByObject.put(page, spmCode);
      } else {
        pageSpmByObject.put(page, new SpmCode(pendingSpmUrl));
        pendingSpmUrl = null;
      }

      currentSpmQueue.clear();
      String countryCode = I18NMgt.getInstance(LazGlobal.application).isSelected()
          ? com.alibaba.android.dingtalk.diagnosis.utils.CountryUtils.getCountryCode(LazGlobal.application) : "";
      // Example: country TH with screen type Cart gives scene "a2o4m" and page "Cart". When no
      // language is selected, the country is "" and the scene becomes "0".
      currentSpmQueue.add(
          new SpmCode(
              siteAppIds.containsKey(countryCode)
                ? siteAppIds.get(countryCode)
                : "0", screen_type));
      screenNameQueue.add(screenName);
      screenTypeQueue.add(screenType.name());
      // Saved so the next new page takes this code as its spm-url.
      previousSpmQueue.add(currentSpmQueue.peek());
      // Held weakly so the next call's disappearance report does not keep the page alive.
      pageRefQueue.add(new WeakReference<>(page));

      ((SpmCode)this.currentSpmQueue.peek()).toString();

      HashMap<String, String> properties = new HashMap<>();
      // Extra properties are merged into this page only and then reset, so they apply once.
      if (nextPageProperties != null) {
        properties.putAll(nextPageProperties);
        nextPageProperties = Collections.emptyMap();
      }
      properties.put("spm-cnt", ((SpmCode)this.currentSpmQueue.peek()).toString());

      tracker.pageAppear(page, screenName);
      tracker.updatePageProperties(page, properties);

      // Cart pages are closed right after appearing. The reference just stored is polled here, so
      // the next call finds no page to close.
      if (screenType == TrackingScreenConstant.SCREEN_TYPE.Cart) {
        pendingRef = (WeakReference) pageRefQueue.poll();
        if (pendingRef != null) {
          Object pendingPage = pendingRef.get();
          if (pendingPage != null) {
            tracker.pageDisAppear(pendingPage);
          }
        }
      }
    }
  }

  /**
   * gps_adid is set only when non-empty. The other properties are set on every call, with nulls
   * turned into empty strings and the region uppercased.
   */
  public void setGlobalParams(String adid, String gpsAdid, String siteRegion, String language) {
    tracker.setGlobalProperty("adid", GuavaUtils.nullToEmpty(adid));
    if (!TextUtils.isEmpty(gpsAdid)) tracker.setGlobalProperty("gps_adid", GuavaUtils.nullToEmpty(gpsAdid));
    tracker.setGlobalProperty("venture", I18NMgt.getInstance(LazGlobal.application).getEVNVenture());
    tracker.setGlobalProperty("siteRegion", GuavaUtils.nullToEmpty(siteRegion).toUpperCase());
    tracker.setGlobalProperty("language", GuavaUtils.nullToEmpty(language));
  }


  public static void trackAbandonApi(String api) {
    // Static and independent of the instance state; it sends one hit carrying the api name on the
    // default tracker.
    Map<String, String> params = k_2.b("api", api);
    UTHitBuilders.UTHitBuilder utHitBuilder = new UTOriginalCustomHitBuilder(
        "MtopAbandonApi", 19999, "mtop_abandon_api", "", "", params);
    UTAnalytics.getInstance().getDefaultTracker().send(utHitBuilder.build());
  }

}
