/*
 * Holds package-wide network settings in static fields. The initializers and static block supply
 * defaults, and NetworkConfigUpdater overwrites them from remote config. The pre-resolve host set
 * is replaced as a whole, never edited in place. The sampling flags are recomputed from the stored
 * rates by refreshSamplingBuckets, so it has to run after the rates change.
 */
package com.zalnotra.android.rocket.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.ali.ha.fulltrace.a_2;
import com.ali.ha.fulltrace.c_2;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.core.Config;
import com.ut.device.UTDevice;

import java.util.Calendar;
import java.util.HashSet;

public final class NetworkConfig {
  static boolean okhttpAddSecurityHeader;
  static boolean enableResponseSlice = true;
  static boolean retryEnabled = true;
  static int retryTimes = 1;
  static int dp2SamplingRate = 50;
  static int utSamplingRate;
  private static boolean inDp2Sample = true;
  private static boolean inUtSample = false;
  static boolean retryWithMobileNetwork = true;
  public final static int FLAG_NONE;
  private static HashSet<String> resolveHosts = new HashSet<>();
  static int preResolveCacheTime = 20000;
  static int errorStackLevel = 5;
  static boolean resourceStatisticsEnabled = true;
  static boolean resourceUpdateAuto = false;
  static boolean useLocalCacheWhenFail = true;
  static int maxUpdateResourceNum = 12;
  static int daysResourceUpdate = 3;
  static int mainResourceScoringNumber = 1;
  static int subResourceScoringNumber = 3;
  static int dohDowngradeAfterFailNum = 3;
  static boolean preConnectKeepAlive = Config.DEBUG;
  static boolean keepAliveWhenFail = false;
  static int connectKeepAliveDuration = 20000;
  static int resourceSlowThreshold = 5000;

  static {
    FLAG_NONE = 0;
    resolveHosts.add("lzd-img-global.slatic.net");
    resolveHosts.add("g.lazcdn.com");
    resolveHosts.add("d.alicdn.com");
  }

  static void setResolveHosts(String jsonStr) {
    if (!TextUtils.isEmpty(jsonStr)) {
      try {
        JSONArray array = JSON.parseArray(jsonStr);
        HashSet<String> temp = new HashSet<>();
        for (int i = 0; i < array.size(); ++i) {
          temp.add(array.getString(i));
        }
        // A parse failure throws before this assignment, so the old set stays. An empty string
        // also keeps it.
        resolveHosts = temp;
      } catch (Throwable e) {
        c_2.k("LazadaNetworkConfig", a_2.a("updateResolveHosts ").append(e.getMessage()).toString());
      }
    }
  }

  public static boolean isDp2Sampled() {
    return inDp2Sample;
  }

  public static boolean isUtSampled() {
    return inUtSample;
  }

  public static int getErrorStackLevel() {
    return errorStackLevel;
  }

  public static int getResourceSlowThreshold() {
    return resourceSlowThreshold;
  }

  public static int getRetryTimes() {
    // When retries are off, 0 is returned whatever retryTimes holds.
    if (!retryEnabled) {
      return 0;
    }

    return retryTimes;
  }

  static void refreshSamplingBuckets() {
    try {
      // The seed joins the device id with the day of week (1 to 7), so a device keeps its bucket
      // within a day and may move on another day.
      String seed = UTDevice.getUtdid(LazGlobal.application) + Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
      // The DP2 rate is a percent: with rate 50, remainders 0 to 49 are sampled. The UT check uses
      // mod 1000, so its rate is per mille. If the hash is Integer.MIN_VALUE, Math.abs stays
      // negative, so the remainder is negative and passes any non-negative rate.
      inDp2Sample = Math.abs(seed.hashCode()) % 100 < dp2SamplingRate;
      inUtSample = Math.abs(seed.hashCode()) % 1000 < utSamplingRate;
    } catch (Exception e) {
      // Only the UT flag is cleared on failure; the DP2 flag keeps its last value.
      inUtSample = false;
    }
  }
}
