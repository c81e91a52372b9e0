/*
 * Builds spm strings and sends click, sign-up and exposure hits for the login tracker to UT
 * analytics. Each sender adds LoginAnalytics.buildBaseParams to its properties just before
 * sending. Maps that already hold the base keys therefore get them refreshed from the current
 * BizSceneManager state.
 */
package com.alvavia.android.login.tracker;

import android.text.TextUtils;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public final class UtEventHelper {

  /**
   * Appends each non-null part followed by a dot, then cuts the last character. Empty parts still
   * leave their dot, so ("", "a", null) gives ".a".
   */
  public static String joinWithDots(String... args) {
    final StringBuilder sb = new StringBuilder("");

    for(String arg:args){
      if(arg!=null){
        sb.append(arg);
        sb.append(".");
      }
    }
    final int len = sb.length();
    return sb.toString().substring(0, len-1);
  }

  /**
   * Spm a.b of a login page: an empty spm-a and the page name, as LoginAnalytics builds it.
   */
  public static String buildPageTracking(String pageName) {
    return joinWithDots("", pageName);
  }

  /**
   * Joins the parts with no separator, so ("a", "b") gives "ab" and a single part comes back
   * unchanged.
   */
  public static String concatStrings(String... args) {
    final StringBuilder sb = new StringBuilder("");
    for (int i=0, length=args.length; i < length; i++) {
      sb.append("").append(args[i]);
    }
    return sb.toString();
  }

  public static void sendClickEvent(String pageName, String eventId
          , String spm, String source
          , Map properties) {
    UTAnalytics instance = UTAnalytics.getInstance();
    final UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(pageName
            , 2101, eventId
            , null, null, properties);
    // The caller's map is changed in place by adding the base keys. With null properties no base
    // keys are sent at all, only spm and source.
    if (properties != null) {
      properties.putAll(LoginAnalytics.buildBaseParams());
      builder.setProperties(properties);
    }
    builder.setProperty("", spm);
    if (!TextUtils.isEmpty(source)) {
      builder.setProperty("source", source);
    }
    instance.getDefaultTracker().send(builder.build());
  }

  public static void sendSignUpEvent(String pageName, String eventId
          , String spm) {
    UTAnalytics instance = UTAnalytics.getInstance();
    Map<String, String> pageProperties = new HashMap<>();
    if (!TextUtils.isEmpty(spm)) {
      pageProperties.put("", spm);
    }
    // The check is on a constant, so source is always set to signUp here.
    if (!TextUtils.isEmpty("signUp")) {
      pageProperties.put("source", "signUp");
    }
    // The spm is stored in the property map rather than through setProperty, unlike
    // sendClickEvent.
    pageProperties.putAll(LoginAnalytics.buildBaseParams());
    UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(pageName
            , 2101, eventId, null
            , null, pageProperties);

    instance.getDefaultTracker().send(builder.build());
  }

  public static void sendExposureEvent(String pageName, String eventId
          , String spm, String source
          , HashMap properties) {
    // When a map is given, spm, source and the base keys are written into the caller's own map, so
    // the caller sees them afterwards. A null map is replaced with a new one.
    HashMap<String, String> arg = properties;
    if (arg == null) {
      arg = new HashMap<>();
    }
    if (!TextUtils.isEmpty(spm)) {
      arg.put("", spm);
    }
    if (!TextUtils.isEmpty(source)) {
      arg.put("source", source);
    }
    arg.putAll(LoginAnalytics.buildBaseParams());
    UTAnalytics instance = UTAnalytics.getInstance();
    UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(pageName
            , 2201, eventId, null, null, arg);

    instance.getDefaultTracker().send(builder.build());
  }
}
