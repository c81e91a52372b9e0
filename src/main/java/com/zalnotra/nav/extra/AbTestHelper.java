/*
 * Decides, through a per-country AB experiment, whether a url counts as a PHA match, and logs the
 * experiment bucket to UT analytics. getVariationSet combines the orange switch, the mtop
 * environment and the device country to pick an experiment and a bucket, and activates them only
 * when both names are known. resolvePhaMatch and resolvePhaMismatch read the boolean variation
 * "isPhaMatch" from that set. They answer true whenever the switch is off, no names are mapped,
 * the variation is absent or anything throws. Their hits go through sendAbHit and
 * sendAbHitWithFlag, which build the same "container_ab_result" custom event.
 */
package com.zalnotra.nav.extra;

import android.taobao.windvane.util.ConfigHelper;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.alibaba.android.dingtalk.diagnosis.utils.CountryUtils;
import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.Variation;
import com.alibaba.ut.abtest.VariationSet;
import com.alvavia.android.review.core.network.LazUserMtopUtils;
import com.zalnotra.android.common.LazGlobal;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;

import mtopsdk.mtop.domain.EnvModeEnum;

/**
 * AB Test helper
 */
public class AbTestHelper {
  /**
   * Keyed by the country string from CountryUtils.getCountryCode; entries are read here, never added in this class.
   */
  protected static final ArrayMap experimentNames = new ArrayMap();
  /**
   * Bucket names per country: the prepare map is consulted only in the PREPARE mtop environment,
   * and the online map in every other mode.
   */
  private static final ArrayMap prepareBucketNames = new ArrayMap();
  private static final ArrayMap onlineBucketNames = new ArrayMap();

  /**
   * Master switch for getVariationSet: only the exact orange value "true" under namespace
   * "lazpha", key "abSwitch" enables AB lookups.
   */
  public static boolean isAbSwitchEnabled() {
    return ConfigHelper.isOrangeConfigEqual("lazpha", "abSwitch", "true");
  }

  /**
   * Resolve Variation set.
   *
   * @return Variation set.
   */
  public static VariationSet getVariationSet() {
    if (!isAbSwitchEnabled()) {
      return null;
    }
    EnvModeEnum modeEnum = LazUserMtopUtils.getEnvMode();
    String country = CountryUtils.getCountryCode(LazGlobal.application);
    String expName = (String) experimentNames.get(country);
    String bucketName = null;
    if (modeEnum == EnvModeEnum.PREPARE) {
      bucketName = (String) prepareBucketNames.get(country);
    } else {
      bucketName = (String) onlineBucketNames.get(country);
    }

    // Both names must be non-empty; a country with an experiment but no bucket for the current
    // environment gets null, the same as a disabled switch.
    if (!TextUtils.isEmpty(expName) && !TextUtils.isEmpty(bucketName)) {
      return UTABTest.activate(expName, bucketName);
    }
    return null;
  }

  /**
   * Resolve pha match from AB bucket.
   *
   * @param url current url
   * @return true pha match, false pha mismatch.
   */
  public static boolean resolvePhaMatch(String url, boolean withPageId3, boolean isCamphall) {
    try {
      VariationSet variationSet = getVariationSet();
      if (variationSet == null) {
        // With no experiment the page is treated as a match, and no hit is sent.
        return true;
      }
      Variation variation = variationSet.getVariation("isPhaMatch");
      long releaseId = variationSet.getExperimentReleaseId();
      long bucketId = variationSet.getExperimentBucketId();

      if (variation != null) {
        boolean isPhaMatch = variation.getValueAsBoolean(true);
        // Sent whether the bucket says match or mismatch; if isCamphall is also set and the bucket
        // says match, a second, flagged hit follows.
        if (withPageId3) {
          sendAbHit(releaseId, bucketId, url);
        }
        
        if (isCamphall && isPhaMatch) {
          sendAbHitWithFlag(releaseId, bucketId, url);
        }
        return isPhaMatch;
      }
    } catch (Throwable throwable) {
      // do nothing
    }
    // Reached when the variation is missing or a call threw.
    return true;
  }

  /**
   * Resolve pha mismatch from AB bucket.
   *
   * @param url current url
   * @return true pha match, false pha mismatch.
   */
  public static boolean resolvePhaMismatch(String url) {
    try {
      VariationSet variationSet = getVariationSet();
      if (variationSet == null) {
        return true;
      }
      Variation variation = variationSet.getVariation("isPhaMatch");
      long releaseId = variationSet.getExperimentReleaseId();
      long bucketId = variationSet.getExperimentBucketId();

      if (variation != null) {
        boolean isPhaMatch = variation.getValueAsBoolean(true);
        // Unlike resolvePhaMatch, this method reports only a mismatch.
        if (!isPhaMatch) {
          sendAbHit(releaseId, bucketId, url);
        }
        return isPhaMatch;
      }
    } catch (Throwable throwable) {
      // do nothing
    }
    return true;
  }

  protected static void sendAbHit(long releaseId, long bucketId, String currentUrl) {
    try {
      HashMap args = new HashMap();
      // Joins both ids, e.g. releaseId 12 and bucketId 34 give "aliabtest12_34"; a null url is
      // sent as the text "null".
      args.put("feabtest", "aliabtest" + releaseId + "_" + bucketId);
      args.put("currentUrl", String.valueOf(currentUrl));
      UTOriginalCustomHitBuilder customHitBuilder =
              new UTOriginalCustomHitBuilder("container_ab_result", 2201, "", "", "", args);
      UTAnalytics.getInstance().getDefaultTracker().send(customHitBuilder.build());
    } catch (Exception exception) {
      exception.toString();
    }
  }
  
  private static void sendAbHitWithFlag(long releaseId, long bucketId, String currentUrl) {
    try {
      HashMap args = new HashMap();
      args.put("feabtest", "aliabtest" + releaseId + "_" + bucketId);
      args.put("camphall_pha_flag", String.valueOf(false));
      args.put("currentUrl", String.valueOf(currentUrl));
      UTOriginalCustomHitBuilder customHitBuilder =
              new UTOriginalCustomHitBuilder("container_ab_result", 2201, "", "", "", args);
      UTAnalytics.getInstance().getDefaultTracker().send(customHitBuilder.build());
    } catch (Exception exception) {
      exception.toString();
    }
  }
}
