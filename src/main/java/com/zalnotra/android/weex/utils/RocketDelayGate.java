/*
 * Decides whether the rocket delay applies for a URL type. When a rocket config exists and domain
 * redirect is on, the answer is true; otherwise the poplayer delay experiment in WeexAbTestHelper
 * decides.
 */
package com.zalnotra.android.weex.utils;

import com.zalnotra.android.rocket.RocketContainer;
import com.zalnotra.android.rocket.abtest.RocketContainerEvoUtils;
import com.zalnotra.android.rocket.interfaces.IRocketConfig;
import com.zalnotra.nav.extra.AbTestHelper;

/**
 * rocket 配置开启域名劫持时直接返回 true,
 * 否则取 poplayer 延时实验的结果
 */
public final class RocketDelayGate extends AbTestHelper {
  public static boolean isRocketDelayEnabled(String urlType) {
    IRocketConfig rocketConfig = RocketContainer.getInstance().getRocketConfig();
    // A missing config counts as redirect off, so the experiment decides.
    boolean redirect = rocketConfig != null && rocketConfig.isDomainRedirectEnabled();
    if (redirect) {
      int evoValue = RocketContainerEvoUtils.evoLevel;
      return true;
    }
    return WeexAbTestHelper.isPoplayerDelayEnabled(urlType);
  }
}
