/*
 * Builds the privacy policy and terms URLs for the current country and language. When
 * DeliverySlotStore is not enabled, each getter first reads a JSON object from remote config under
 * "laz_account_config", keyed by lowercase country code. Privacy then tries RAW_PRIVACY_URL, while
 * terms falls back to one fixed URL. Otherwise, and for privacy when both sources miss, the URL is
 * built from the country's host in ConstantCache plus a path and the language subtag. I18NMgt is
 * captured once, at construction through create.
 */
package com.zalnotra.android.myaccount;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.myaccount.constant.ConstantCache;
import com.taobao.orange.OrangeConfig;

import delivery.DeliverySlotStore;

/**
 * Helper who provides privacy url and terms url.
 */
public final class PolicyUrlProvider {

  @NonNull
  private final I18NMgt i18n;

  private final static ArrayMap RAW_TERMS_URL = new ArrayMap();

  private final static ArrayMap RAW_PRIVACY_URL = new ArrayMap();

  final String getPrivacyUrl() {
    // Remote config first, otherwise the URL is built from the country's base host.
    if (!DeliverySlotStore.isEnabled()) {
      String privacyUrl = "";
      try {
        String configValue = OrangeConfig.getInstance().getConfig("laz_account_config", "privacy_url_config", "");
        if (!TextUtils.isEmpty(configValue)) {
          // Malformed JSON throws, and the catch leaves privacyUrl empty. A missing country key
          // makes getString return null, which TextUtils.isEmpty also treats as empty.
          JSONObject jsonObject = JSON.parseObject(configValue);
          // The config keys are lowercase, e.g. "SG" becomes "sg". The RAW_PRIVACY_URL lookup
          // below uses the code as-is.
          String subtag = I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode().toLowerCase();
          privacyUrl = jsonObject.getString(subtag);
        }
      } catch (Throwable th) {
        // ignore error;
      }
      if (!TextUtils.isEmpty(privacyUrl)) {
        return privacyUrl;
      }
      // Nothing shown fills RAW_PRIVACY_URL; on a miss the URL is built from the base host below.
      privacyUrl = (String) RAW_PRIVACY_URL.get(i18n.getENVCountry().getCode());
      if (!TextUtils.isEmpty(privacyUrl)) {
        return privacyUrl;
      }
    }

    StringBuilder sb = new StringBuilder();
    android.taobao.windvane.extra.performance2.a_2.c(sb, ConstantCache.cache.get(i18n.getENVCountry()), '/', "privacy-policy?mob_app=1&setLang=");
    // The language subtag completes the "setLang=" parameter that ends the string passed to the
    // helper above.
    sb.append(i18n.getENVLanguage().getSubtag());
    return sb.toString();
  }

  /**
   * When DeliverySlotStore is not enabled, this getter never reaches the host-based builder: a
   * config miss returns the fixed URL.
   */
  final String getTermsUrl() {
    if (!DeliverySlotStore.isEnabled()) {
      String termsUrl = "";
      try {
        String configValue = OrangeConfig.getInstance().getConfig("laz_account_config", "terms_url_config", "");
        if (!TextUtils.isEmpty(configValue)) {
          JSONObject jsonObject = JSON.parseObject(configValue);
          String subtag = I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode().toLowerCase();
          termsUrl = jsonObject.getString(subtag);
        }
      } catch (Throwable th) {
        // ignore error;
      }
      if (!TextUtils.isEmpty(termsUrl)) {
        return termsUrl;
      }
      return "https://pages.shop.example/wow/gcp/route/shop/sg/upr_1000345_shop/channel/sg/upr-router/sg?hybrid=1&data_prefetch=true&prefetch_replace=1&at_iframe=1&wh_pid=/shop/channel/sg/legal/terms-and-conditions";
    }

    StringBuilder sb = new StringBuilder();
    android.taobao.windvane.extra.performance2.a_2.c(sb, ConstantCache.cache.get(i18n.getENVCountry()), '/', "terms-of-use?mob_app=1&setLang=");
    sb.append(i18n.getENVLanguage().getSubtag());
    return sb.toString();
  }

  /**
   * Private, so create is the only shown way to obtain an instance. Each call builds a new
   * provider.
   */
  private PolicyUrlProvider(@NonNull Context context) {
    i18n = I18NMgt.getInstance(context);
  }

  public static PolicyUrlProvider create(@NonNull Context context) {
    return new PolicyUrlProvider(context);
  }
}
