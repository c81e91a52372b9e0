/*
 * Static helpers that send the search box's analytics events. Each method reads "page" and "src"
 * from the caller's map, falling back to "none". It builds the event params with the whole map
 * attached as a JSON string under "params". The control events (trackPageEvent and trackHint) also
 * set the next page's spm-url, using src in place of page when page is "none". trackEvent and
 * trackItemExposure send only the event.
 */
package com.zalnotra.android.component.searchbar;

import android.taobao.windvane.embed.a_2;
import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.v_2;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.component.utils.AnalyticsSender;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

final class SearchTrackUtil {
  /**
   * Adds the caller's map, serialized to a JSON string, under "params" in the base map built from
   * page and scene.
   */
  private static HashMap buildParams(String page, String scene, Map map) {
    HashMap hashMap = k_2.c("page", page, "scene", scene);
    hashMap.put("params", JSON.toJSONString(map));
    return hashMap;
  }
  static void trackPageEvent(Map<String, Object> map) {
    String page = getPageParam("page", map);
    String src = getPageParam("src", map);
    HashMap buildParams = buildParams(page, src, map);
    AnalyticsSender.trackControlEvent(a_2.a("page_", page), buildSpm(page), v_2.b("/search-component.", src, ".", "searchbox"), buildParams);
    // A page of "none" falls back to src only for the next-page spm-url; the event above already
    // used page.
    if (TextUtils.equals(page, "none")) {
      page = src;
    }
    HashMap hashMap = new HashMap();
    hashMap.put("spm-url", buildSpm(page));
    UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(hashMap);
  }
  static void trackEvent(Map<String, Object> map) {
    String page = getPageParam("page", map);
    String src = getPageParam("src", map);
    AnalyticsSender.trackEvent(a_2.a("page_", page), buildSpm(page), v_2.b("/search-component.", src, ".", "searchbox"), buildParams(page, src, map));
  }
  static void trackHint(@Nullable String keyword, @Nullable String pos, Map map) {
    String page = getPageParam("page", map);
    String src = getPageParam("src", map);
    HashMap buildParams = buildParams(page, src, map);
    if (!TextUtils.isEmpty(keyword)) {
      buildParams.put("recommend_hint", keyword);
    }
    // A null or empty pos becomes position 0, so page "home" gives "a2a4p.home.searchbox.0".
    String joinSpm = joinSpm("a2a4p", page, "searchbox", TextUtils.isEmpty(pos) ? "0" : pos);
    String b = v_2.b("/search-component.", page, ".", "searchbox");
    AnalyticsSender.trackControlEvent("page_" + page, joinSpm, b, buildParams);
    if (TextUtils.equals(page, "none")) {
      page = src;
    }
    HashMap hashMap = new HashMap();
    hashMap.put("spm-url", buildSpm(page));
    UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(hashMap);
  }
  /**
   * position is the hint's index in the result list and becomes the last spm segment.
   */
  static void trackItemExposure(int position,String keyword, Map map) {
    String page = getPageParam("page", map);
    String src = getPageParam("src", map);
    HashMap buildParams = buildParams(page, src, map);
    if (!TextUtils.isEmpty(keyword)) {
      buildParams.put("recommend_hint", keyword);
    }
    String joinSpm = joinSpm("a2a4p", page, "searchbox", String.valueOf(position));
    String b = v_2.b("/search-component.", page, ".", "searchbox");
    AnalyticsSender.trackEvent("page_" + page, joinSpm, b, buildParams);
  }
  /**
   * Joins the parts with dots, adding no separator before the first part; no arguments gives an
   * empty string.
   */
  private static String joinSpm(String... args) {
    if (args.length == 0) {
      return "";
    }
    StringBuilder builder = new StringBuilder();
    for (String part : args) {
      if (builder.length() > 0) {
        builder.append(".");
      }
      builder.append(part);
    }
    return builder.toString();
  }
  private static String buildSpm(String pageName) {
    return joinSpm("a2a4p", pageName, "searchbox", String.valueOf(0));
  }
  /**
   * Returns "none" for a null or empty map, a missing or empty value, or a value that is not a
   * String (the cast throws and is caught).
   */
  private static String getPageParam(String key, Map map) {
    String value;
    if (map != null && !map.isEmpty()) {
      try {
        value = (String) map.get(key);
      } catch (Throwable unused) {
        value = "none";
      }
      return !TextUtils.isEmpty(value) ? value : "none";
    } else {
      return "none";
    }
  }
}
