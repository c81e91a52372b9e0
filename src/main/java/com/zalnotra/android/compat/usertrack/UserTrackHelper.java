/*
 * Static wrappers around the UTAnalytics default tracker. They report page disappearance with
 * built-up properties, set the next page's spm-url, send custom and click hits, and report page
 * appearance. Several public methods only delegate to another method here under a different name.
 */
package com.zalnotra.android.compat.usertrack;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public final class UserTrackHelper {
  
  /**
   * Builds a fresh property map, updates the page's properties, and then reports the page as gone.
   * Properties are updated first so that they are already set on the page when pageDisAppear runs.
   */
  public static void pageDisappear(String pageSpmB, @Nullable Map pageProperties, @NonNull Object pageObj) {
    Map<String, String> newProperties = new HashMap<>();
    if (!TextUtils.isEmpty(pageSpmB)) {
      // For example, a pageSpmB of "home" gives an spm-cnt of "a2a4p.home"; an empty or null
      // pageSpmB adds no spm-cnt.
      newProperties.put("spm-cnt", "a2a4p." + pageSpmB);
    }

    if (pageProperties != null) {
      // The caller's properties are added after spm-cnt, so a caller-supplied spm-cnt replaces the
      // built one.
      newProperties.putAll(pageProperties);
    }
    
    if (pageObj != null) {
      com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("LazUTTrackUtil", "pageDisappear---pageObj:" + pageObj);
      String pageUrl = null;
      // Only an Activity can yield a pageUrl, read from the "__original_url__" extra of its
      // launching intent; other page objects get none.
      if (pageObj instanceof Activity) {
        Intent intent = ((Activity)pageObj).getIntent();
        if (intent != null && intent.getExtras() != null) {
          Bundle extra = intent.getExtras();
          pageUrl = extra.getString("__original_url__");
        }
      }

      if (!TextUtils.isEmpty(pageUrl)) {
        Map<String, String> p = newProperties;
        if (p == null) {
          p = new HashMap<>();
        }
        try {
          // The URL is stored decoded, for example "a%20b" becomes "a b"; if decoding fails, the
          // error is logged and pageUrl is left out.
          String decodeUrl = URLDecoder.decode(pageUrl,"utf-8");
          p.put("pageUrl",decodeUrl);
        } catch (Exception e) {
          com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("LazUTTrackUtil", "pageDisappear error:" + e.getMessage());
        }
      }
      android.taobao.windvane.extra.uc.a_2.b("pageDisappear:", pageUrl, "LazUTTrackUtil");
    }

    UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(pageObj, newProperties);
    UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(pageObj);
  }
  
  public static void setNextPageSpmUrl(String pageSpmUrl) {
    HashMap properties = k_2.b(
        "spm-url", pageSpmUrl);
    UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
  }

  public static void sendCustomEvent(String pageName, String firstArg, String secondArg, Map properties) {
    // Both arguments and the properties map are passed to the builder as given, with null in the
    // fifth position.
    UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, 2101, firstArg, secondArg, null, properties);
    UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
  }

  public static void pageAppear2(Object pageObj, String pageName) {
    UTAnalytics.getInstance().getDefaultTracker().pageAppear(pageObj, pageName);
  }

  /** A custom event of the page with two arguments (same as sendCustomEvent). */
  public static void trackEvent(String pageName, String firstArg, String secondArg, Map properties) {
    sendCustomEvent(pageName, firstArg, secondArg, properties);
  }

  /** A click (control hit) on the page; arg1, when given, goes along as the hit's "arg1" property. */
  public static void trackClick(String pageName, String controlName, String arg1, Map properties) {
    UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(pageName, controlName);
    HashMap<String, String> props = new HashMap<>();
    if (properties != null) {
      // Each key and value is converted to a string, and null values become "", so {count: 3,
      // note: null} becomes {"count": "3", "note": ""}.
      for (Object key : properties.keySet()) {
        Object value = properties.get(key);
        props.put(String.valueOf(key), value == null ? "" : String.valueOf(value));
      }
    }
    // arg1 is put after the copy, so it replaces any "arg1" key in the caller's properties.
    if (!TextUtils.isEmpty(arg1)) {
      props.put("arg1", arg1);
    }
    builder.setProperties(props);
    UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
  }

  public static void sendClickEvent(String pageName, String controlName, String arg1, Map properties) {
    // Same behavior as trackClick.
    trackClick(pageName, controlName, arg1, properties);
  }

  public static void commitClickEvent(String pageName, String controlName, String arg1, Map properties) {
    // Same behavior as trackClick.
    trackClick(pageName, controlName, arg1, properties);
  }

  /** Sets the spm-url of the next page (same as setNextPageSpmUrl). */
  public static void updateSpm(String spm) {
    setNextPageSpmUrl(spm);
  }

  /**
   * Same behavior as setNextPageSpmUrl.
   */
  public static void updateSpmUrl(String spm) {
    setNextPageSpmUrl(spm);
  }

  /**
   * Same behavior as pageAppear2.
   */
  public static void pageAppear(Object pageObj, String pageName) {
    pageAppear2(pageObj, pageName);
  }
}
