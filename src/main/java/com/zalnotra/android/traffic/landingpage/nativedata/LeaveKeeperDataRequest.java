/*
 * Builds a POST recommend-proxy request for three discount items with source OLP_RTA, wrapping
 * device, locale, user and header fields as a JSON string under params next to a fixed appId.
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

public class LeaveKeeperDataRequest extends LazMtopRequest {

  public LeaveKeeperDataRequest(Map<String, String> headers, NativeDataConfig config,
                                @Nullable LandingPageManager.LandingPageInfo landingPageInfo) {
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

    // Headers are merged before source, type and size, so those three fixed values win over any
    // header with the same key.
    params.putAll(headers);
    params.put("source", "OLP_RTA");
    params.put("type", "discount");
    params.put("size", "3");

    JSONObject param = new JSONObject();
    param.put("appId", "26778");
    // The outer object holds only appId and params, with no flat device or locale fields, unlike
    // the JFY and mini PDP requests.
    param.put("params",params.toJSONString());

    setRequestParams(param);
    param.toString();
    connectionTimeoutMills = 5000;
    socketTimeoutMills = 6000;
    retryTimes = 3;
    httpMethod = MethodEnum.POST;
  }
}
