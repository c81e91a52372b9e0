/*
 * Builds a POST recommend-proxy request for mini PDP data under an appId given by the caller,
 * sending device, locale, user and header fields both as flat keys and as a JSON string under
 * params.
 */
package com.zalnotra.android.traffic.landingpage.nativedata;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.ut.device.UTDevice;

import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;

public class MiniPDPDataRequest extends LazMtopRequest {

  public MiniPDPDataRequest(Map<String, String> headers, String appId) {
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

    // Headers come after the built-in fields, so a header with the same key replaces that field in
    // the inner string.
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

    param.putAll(headers);
    // Concatenating with an empty string turns a null appId into the text null instead of dropping
    // the key; it is set after the headers, so a header named appId is overwritten.
    param.put("appId", appId+"");
    param.put("params",params.toJSONString());

    setRequestParams(param);
    param.toString();
    connectionTimeoutMills = 5000;
    socketTimeoutMills = 6000;
    retryTimes = 3;
    httpMethod = MethodEnum.POST;
  }
}
