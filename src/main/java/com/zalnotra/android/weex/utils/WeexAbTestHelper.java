/*
 * Resolves A/B experiment variations for WEEX features. activateVariationSet takes an experiment
 * name by country from experimentNames. It takes a bucket from one of six country-keyed maps,
 * chosen by feature type and by whether the mtop environment is PREPARE, then activates the pair
 * through UTABTest. isPoplayerDelayEnabled reads the isPoplayerDelay variation and falls back to
 * true on missing data or any error.
 */
package com.zalnotra.android.weex.utils;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.Variation;
import com.alibaba.ut.abtest.VariationSet;
import com.alvavia.android.review.core.network.LazUserMtopUtils;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.nav.extra.AbTestHelper;

import mtopsdk.mtop.domain.EnvModeEnum;

public final class WeexAbTestHelper extends AbTestHelper {
  // pre_render ab
  private static final String TYPE_PRE_RENDER = "TYPE_PRE_RENDER";

  // pre_hot ab
  private static final String TYPE_PRE_HOT = "TYPE_PRE_HOT";

  // poplayer delay ab
  private static final String TYPE_POPLAYER_DELAY = "TYPE_POPLAYER_DELAY";

  /**
   * Each map is keyed by country code and yields a bucket name. The prepare maps serve the PREPARE
   * environment, and the others serve every other mode.
   */
  private static final ArrayMap prepareRenderCodes = new ArrayMap<>();
  private static final ArrayMap renderCodes        = new ArrayMap<>();
  private static final ArrayMap prepareHotCodes    = new ArrayMap<>();
  private static final ArrayMap hotCodes           = new ArrayMap<>();
  private static final ArrayMap prepareDelayCodes  = new ArrayMap<>();
  private static final ArrayMap delayCodes         = new ArrayMap<>();


  /**
   * Returns null when isAbSwitchEnabled() is false, when the type is unknown, or when the
   * country's experiment name or bucket is empty.
   */
  private static VariationSet activateVariationSet(String type) {
    if (!isAbSwitchEnabled()) {
      return null;
    }
    final EnvModeEnum envModeEnum = LazUserMtopUtils.getEnvMode();
    String countryCode = com.alibaba.android.dingtalk.diagnosis.utils.CountryUtils.getCountryCode(LazGlobal.application);
    String experimentName = (String) experimentNames.get(countryCode);
    String bucketName = "";

    ArrayMap map;
    // Only PREPARE selects the prepare maps; every other environment mode uses the regular ones.
    if (envModeEnum == EnvModeEnum.PREPARE) {
      if (TYPE_PRE_RENDER.equals(type)) {
        map = prepareRenderCodes;
      } else if (TYPE_PRE_HOT.equals(type)) {
        map = prepareHotCodes;
      } else if (TYPE_POPLAYER_DELAY.equals(type)) {
        map = prepareDelayCodes;
      } else {
        return null;
      }
    } else {
      if (TYPE_PRE_RENDER.equals(type)) {
        map = renderCodes;
      } else if (TYPE_PRE_HOT.equals(type)) {
        map = hotCodes;
      } else if (TYPE_POPLAYER_DELAY.equals(type)) {
        map = delayCodes;
      } else {
        return null;
      }
    }
    bucketName = (String) map.get(countryCode);
    if (TextUtils.isEmpty(experimentName) || TextUtils.isEmpty(bucketName)) {
      return null;
    }
    return UTABTest.activate(experimentName, bucketName);
  }

  /**
   * WEEX ab实验: 页面推送弹窗 延时是否开启
   */
  public static boolean isPoplayerDelayEnabled(String urlType) {
    try {
      // A null set makes getVariation throw, which is caught and leads to the default true.
      VariationSet baseVS = activateVariationSet("TYPE_POPLAYER_DELAY");
      Variation test = baseVS.getVariation("isPoplayerDelay");
      String expName = String.valueOf(baseVS.getExperimentReleaseId());
      String versionName = String.valueOf(baseVS.getExperimentBucketId());
      if (test != null) {
        // Returns the variation's boolean value, with true as the default.
        return test.getValueAsBoolean(true);
      }
    } catch (Throwable ignored) {
    }
    return true;
  }
}
