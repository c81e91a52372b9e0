/*
 * Builds a POST request to the recommend proxy API for voucher data. The request has the same
 * two-layer layout as the similar-items request: device, locale and user fields in an inner JSON
 * string under "params", repeated in the outer map. The app id comes from the supplied config.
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

public class VoucherDataRequest extends LazMtopRequest {

  public VoucherDataRequest(Map<String, String> querymap, NativeDataConfig nativeDataConfig) {
    super("mtop.lazada.marketing.adaptor.recommend.proxy", "1.0");

    JSONObject parameter = new JSONObject();
    parameter.put("utdid", UTDevice.getUtdid(LazGlobal.application));
    parameter.put("venture", I18NMgt.getInstance(LazGlobal.application).getEVNVenture());
    parameter.put(
        "language", I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getCode());
    parameter.put("user_id", LazAccountProvider.getInstance().getId());
    parameter.put("os", "android");
    parameter.put("phone_brand", Build.BRAND);
    parameter.put("phone_model", Build.MODEL);
    parameter.put("request_type", "app_pre");
    // Caller-supplied query entries override any inner default with the same key.
    parameter.putAll(querymap);

    JSONObject mParams = new JSONObject();
    mParams.put("utdid", UTDevice.getUtdid(LazGlobal.application));
    mParams.put("venture", I18NMgt.getInstance(LazGlobal.application).getEVNVenture());
    mParams.put("language", I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getCode());
    mParams.put("user_id", LazAccountProvider.getInstance().getId());
    mParams.put("os", "android");
    mParams.put("phone_brand", Build.BRAND);
    mParams.put("phone_model", Build.MODEL);
    mParams.put("request_type", "app_pre");
    mParams.putAll(querymap);
    // The app id is written after querymap, so it replaces any appId from the query. The config is
    // dereferenced here, so a null config throws NullPointerException during construction.
    mParams.put("appId", "" + nativeDataConfig.mVoucherAppId);
    mParams.put("params", parameter.toJSONString());
    setRequestParams(mParams);
    mParams.toString();
    // This uses the same transport settings as SimilarItemsDataRequest: 5 s connect, 6 s socket
    // and three retries.
    connectionTimeoutMills = 5000;
    socketTimeoutMills = 6000;
    retryTimes = 3;
    httpMethod = MethodEnum.POST;
  }
}
