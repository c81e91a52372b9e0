/*
 * Builds a POST recommend-proxy request for a page of recommendation items, sending device, locale
 * and user fields twice, once flat and once inside a JSON string under params. Page number,
 * source, type and appId come from the landing-page info when it is present. Unless a page number
 * override is given, the constructor also advances that info's page counter, so successive
 * requests built from the same info fetch successive pages.
 */
package com.zalnotra.android.traffic.landingpage.nativedata;

import android.os.Build;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.traffic.landingpage.LandingPageManager;
import com.ut.device.UTDevice;

import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;

public class JustForYouDataRequest extends LazMtopRequest {

  /**
   * Passes no appId override and a page number of -1, so the page comes from landingPageInfo and
   * its counter is advanced.
   */
  public JustForYouDataRequest(Map<String, String> headers, @Nullable LandingPageManager.LandingPageInfo landingPageInfo) {
    this(headers, landingPageInfo, null, -1);
  }

  /**
   * This overload passes appIdOverride through and uses no page number override, so it
   * otherwise behaves like the two-argument constructor.
   */
  public JustForYouDataRequest(Map<String, String> headers, @Nullable LandingPageManager.LandingPageInfo landingPageInfo, @Nullable String appIdOverride) {
    this(headers, landingPageInfo, appIdOverride, -1);
  }
  /**
   * A non-null appIdOverride replaces the info's JFY appId, and a pageNoOverride of zero or more
   * replaces the info's page number and leaves its counter untouched; with a null info no page,
   * source, type or appId is sent.
   */
  public JustForYouDataRequest(Map<String, String> headers, @Nullable LandingPageManager.LandingPageInfo landingPageInfo, @Nullable String appIdOverride, int pageNoOverride) {
    super("mtop.lazada.marketing.adaptor.recommend.proxy","1.0");
    JSONObject params = new JSONObject();
    params.put("utdid", UTDevice.getUtdid(LazGlobal.application));
    params.put("venture", I18NMgt.getInstance(LazGlobal.application).getEVNVenture());
    params.put("language", I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getCode());
    params.put("user_id", LazAccountProvider.getInstance().getId());
    params.put("os", "android");
    params.put("phone_brand", android.os.Build.BRAND);
    params.put("phone_model", android.os.Build.MODEL);
    params.put("request_type","app_pre");
    params.put("pageSize",10);
    if(landingPageInfo != null) {
      params.put("page_num", pageNoOverride >= 0 ? pageNoOverride: landingPageInfo.getPageNo());
      params.put("pageNo", pageNoOverride >= 0 ? pageNoOverride: landingPageInfo.getPageNo());
      params.put("source", landingPageInfo.getJFYSource());
      params.put("type", landingPageInfo.getJFYType());
    }
    // Headers are merged after the page fields, so a header named pageNo or source replaces them
    // in the inner params string.
    params.putAll(headers);
    JSONObject param = new JSONObject();
    param.put("utdid", UTDevice.getUtdid(LazGlobal.application));
    param.put("venture", I18NMgt.getInstance(LazGlobal.application).getEVNVenture());
    param.put("language", I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getCode());
    param.put("user_id", LazAccountProvider.getInstance().getId());
    param.put("os", "android");
    param.put("phone_brand", android.os.Build.BRAND);
    param.put("phone_model", android.os.Build.MODEL);
    param.put("request_type","app_pre");
    // The inner object is serialized at this point, so changes to params after this line would not
    // reach the request; appId is only on the outer object.
    param.put("params", params.toJSONString());
    param.put("pageSize",10);
    if(landingPageInfo != null) {
      param.put("page_num", pageNoOverride >= 0 ? pageNoOverride: landingPageInfo.getPageNo());
      param.put("pageNo", pageNoOverride >= 0 ? pageNoOverride: landingPageInfo.getPageNo());
      param.put("source", landingPageInfo.getJFYSource());
      param.put("type", landingPageInfo.getJFYType());
      param.put("appId", appIdOverride != null ? appIdOverride : landingPageInfo.getJFYAppId());
    }
    param.putAll(headers);
    setRequestParams(param);
    param.toString();
    connectionTimeoutMills = 5000;
    socketTimeoutMills = 6000;
    retryTimes = 3;
    httpMethod = MethodEnum.POST;
    // Runs after the parameters are built, so the request carries the current page: with pageNo 2
    // the request sends 2 and the info moves to 3 for the next request.
    if (pageNoOverride < 0 && landingPageInfo != null) {
      landingPageInfo.setPageNo(landingPageInfo.getPageNo() + 1);
    }
  }
}
