/*
 * Rebuilds RouterChainFactory's url redirect table whenever the orange namespace
 * "android_url_redirect" updates. It parses the "urlRedirects" value as a JSON object mapping a
 * source url to a target url. Other namespaces change nothing.
 */
package com.zalnotra.nav.extra;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.g_2;

import java.util.Map;

final class OrangeUrlRedirectListener implements g_2 {
  @Override
  public void onConfigUpdate(String ns, boolean isDefault) {
    try {
      if ("android_url_redirect".equals(ns)) {
        // 重定向链接
        String rule = OrangeConfig.getInstance().getConfig("android_url_redirect", "urlRedirects", "");
        if (!TextUtils.isEmpty(rule)) {
          Map<String, String> hashMap = JSON.parseObject(rule, Map.class);
          if (hashMap != null && hashMap.size() > 0) {
            // The old table is cleared only after a non-empty map parses, so an empty, unparsable
            // or empty-object config keeps the previous redirects. Pairs with an empty key or
            // value are dropped.
            RouterChainFactory.clearRedirects();
            for (Map.Entry<String, String> entry : hashMap.entrySet()) {
              String keyUrl = entry.getKey();
              String valueUrl = entry.getValue();
              if (!TextUtils.isEmpty(keyUrl) && !TextUtils.isEmpty(valueUrl)) {
                RouterChainFactory.putRedirect(keyUrl, valueUrl);
              }
            }
          }
        }
      } else if ("NavExtraCpx".equals(ns)) {
      }
    } catch (Throwable ignored) {

    }
  }
}
