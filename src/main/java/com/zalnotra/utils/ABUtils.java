/*
 * Decides whether the new onboarding flow is on and caches the answer. The first decision comes
 * from an A/B bucket check and is saved in the launcher SharedPreferences, which later launches
 * read back. Within one process the static cache skips both steps. An exception is reported and
 * treated as false.
 */
package com.zalnotra.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alvavia.android.compat.ab.AbTestHelper;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.common.LazGlobal;

public final class ABUtils {

  /**
   * Empty until the first read; after that it holds the stored or decided string.
   */
  private static String newOnBoardingCache = "";

  public static String getNewOnBoardingFlag() {
    if (TextUtils.isEmpty(newOnBoardingCache)) {
      // readNewOnBoarding fills the cache itself; this line then rewrites it as "true" or "false"
      // from the returned boolean.
      newOnBoardingCache = "" + readNewOnBoarding(LazGlobal.application.getApplicationContext());
      android.taobao.windvane.jsbridge.api.d_2.b(com.ali.ha.fulltrace.a_2.a("isNewOnBoarding"), newOnBoardingCache, "ABUtils");
    }
    return newOnBoardingCache;
  }

  public static boolean readNewOnBoarding(Context context) {
    try {
      if (!TextUtils.isEmpty(newOnBoardingCache)) {
        return "true".equals(newOnBoardingCache);
      }

      SharedPreferences sharePrefs = context.getSharedPreferences("launcher", Context.MODE_PRIVATE);
      newOnBoardingCache = sharePrefs.getString("isNewOnBoarding", "");

      // With no stored value the bucket check decides. For example, true puts "true" in both the
      // cache and the preferences, so later launches skip the check.
      if (TextUtils.isEmpty(newOnBoardingCache)) {
        boolean enable = AbTestHelper.isInBucket(100);
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("ABUtils", "isNewOnBoarding: " + enable);
        newOnBoardingCache = enable ? "true" : "false";
        sharePrefs.edit().putString("isNewOnBoarding", newOnBoardingCache).apply();
      }

      return "true".equals(newOnBoardingCache);
    } catch (Exception e) {
      MrvLogger.reportException("launcher", "ABUtils.isNewOnBoarding", e);
    }
    return false;
  }
}
