/*
 * Lets the mission center rewrite a navigation. A non-null uri from processMissionUri becomes a
 * new chain marked withoutProceed; a null result or any throwable leaves the original chain in
 * place.
 */
package com.zalnotra.nav.extra;

import android.net.Uri;

import com.zalnotra.android.interaction.InteractionSDK;
import com.zalnotra.nav.Chain;
import com.zalnotra.nav.NavInterceptor;

/**
 * 拦截任务中心uri
 */
public final class MissionInterceptor implements NavInterceptor {
  /**
   * @param chain 原路由链
   * @return 如果是任务中心相关链接，则返回新构造的链，否则返回原链
   */
  @Override
  public Chain intercept(Chain chain) {
    try {
      Uri originUri = chain.getUri();
      Uri targetUri = InteractionSDK.getInstance().missionCenterManager.processMissionUri(originUri);
      if (targetUri != null) {
        return new Chain(targetUri).withoutProceed();
      }
    } catch (Throwable t) {
      t.getLocalizedMessage();
    }
    return chain;
  }
}
