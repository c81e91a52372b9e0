/*
 * Decides whether a cached splash material may be shown for a region and language, and reports
 * outcomes through NExpManager under the "splash" event. shouldShow first requires a synced
 * material that matches both values. It then rejects the material while its show interval since
 * the last display has not elapsed, and rejects it outside its start/expire window. Debug builds
 * also post a toast for these two time-based rejections.
 */
package com.zalnotra.android.splash.utils;

import android.taobao.windvane.cache.MiscUtils;

import com.zalnotra.android.compat.time.LazTimeUtil;
import com.zalnotra.android.nexp.NExpManager;
import com.zalnotra.android.splash.config.SplashPrefHelper;
import com.zalnotra.android.splash.db.MaterialVO;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.core.Config;

import java.util.HashMap;
import java.util.Map;

public final class SplashShowChecker {

  public static boolean shouldShow(MaterialVO material, String region, String language) {
    boolean matched = isMaterialMatch(material, region, language);
    Map<String, String> map = new HashMap<>();
    if (matched) {
      if (!checkFatigueTime(material)) {
        if (Config.DEBUG) {
          TaskExecutor.postUi(new FatigueToastTask());
        }
        NExpManager.getInstance().reportWithTransformer("splash","SplashIsFatigue",map);
        return false;
      }
      if (!checkAvailableTime(material)) {
        return false;
      }
    }

    // Reached when the material did not match or passed both checks; the same event is reported in
    // either case, and the match result is returned.
    map.put("lastSplashShowTime", String.valueOf(SplashPrefHelper.getLastShowSplashId()));
    NExpManager.getInstance().reportWithTransformer("splash","NoShowSplashInTiredTime",map);
    return matched;
  }

  private static boolean checkAvailableTime(MaterialVO vo) {
      long current = LazTimeUtil.getCurrentTime();
      boolean resutlt = true;
      // A bound of zero or less leaves that side open; e.g. startTime 0 and expireTime 1000
      // rejects only once the current time exceeds 1000.
      if(vo.startTime > 0 && current < vo.startTime) {
          resutlt = false;
      }

      if(vo.expireTime > 0 && current > vo.expireTime) {
          resutlt = false;
      }
      if (!resutlt) {
          if (Config.DEBUG) {
              TaskExecutor.postUi(new InvalidTimeToastTask());
          }
          Map<String, String> map = new HashMap<>();
          NExpManager.getInstance().reportWithTransformer("splash","SplashIsUnAvailableTime",map);
      }
      return resutlt;
  }

  private static boolean checkFatigueTime(MaterialVO vo) {
    boolean result = true;
    // showInterval is scaled by 1000 to meet the millisecond lastShowTime: with lastShowTime 10000
    // and showInterval 5, the material stays fatigued until now passes 15000; either value at zero
    // disables the check.
    if (vo.showInterval > 0 && vo.lastShowTime > 0
        && vo.lastShowTime + vo.showInterval * 1000l > System.currentTimeMillis()) {
      result = false;
    }
    return result;
  }

  public static boolean isMaterialMatch(MaterialVO material, String region, String language) {
    if (material == null) {
      return false;
    }
    if (!material.isSynced) {
      return false;
    }
    // Both region and language must equal the material's values; region alone is not enough.
    return MiscUtils.equalsNullSafe(material.regionId, region)
        && MiscUtils.equalsNullSafe(material.language, language);
  }
}
