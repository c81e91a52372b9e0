/*
 * Static helpers that build spm strings and send wishlist analytics hits to the UT default
 * tracker. Page hits are built with code 2101 and custom event hits with code 2201.
 */
package com.alvavia.android.wishlist.track;

import android.text.TextUtils;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public final class WishListTracker {

  /**
   * Example: the page "list" gives "a2a4p.list.no_like_page".
   */
  public static String noLikePageSpm(String currentPageName) {
    return "a2a4p." + currentPageName + "." + "no_like_page";
  }

  /**
   * Adds device and os_type to the map passed in, so the caller's map is changed.
   */
  public static void sendPageHit(String sourcePageName, String eventName, String spm, HashMap<String, String> params) {
    params.put("device", "native");
    params.put("os_type", "android");

    UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(sourcePageName, 2101, eventName, "", "", params);

    builder.setProperties(params);
    // An empty or null spm falls back to "a2a4p.<page>..", for example "a2a4p.list..".
    if (TextUtils.isEmpty(spm)) {
      spm = "a2a4p." + sourcePageName + ".." ;
    }
    builder.setProperty("spm", spm);

    Map<String, String> map = builder.build();
    UTAnalytics.getInstance().getDefaultTracker().send(map);
  }

  public static void sendEventHit(String sourcePageName, String eventName, HashMap<String, String> params) {
    params.put("device", "native");
    params.put("os_type", "android");
    // An spm the caller already put in params is kept; only a missing one gets the default.
    if (!params.containsKey("spm")) {
      params.put("spm", "a2a4p." + sourcePageName + ".." ) ;
    }
    String spmC = String.valueOf(0);
    UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(sourcePageName, 2201, eventName, "", String.valueOf(spmC), params);

    Map<String, String> map = builder.build();
    UTAnalytics.getInstance().getDefaultTracker().send(map);
  }

}
