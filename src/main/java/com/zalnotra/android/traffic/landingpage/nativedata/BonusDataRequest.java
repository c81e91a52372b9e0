/*
 * Builds a POST request to the mtop.lazada.ug.lpi.query API, version 1.0, with fixed parameters
 * and with timeout, retry and method settings written to the inherited request fields.
 */
package com.zalnotra.android.traffic.landingpage.nativedata;

import android.taobao.windvane.jsbridge.api.e_2;
import android.taobao.windvane.util.k_2;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazMtopRequest;

import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;

public class BonusDataRequest extends LazMtopRequest {

  private final String TAG = "BonusDataRequest";

  public BonusDataRequest(Map<String, String> headers, NativeDataConfig config) {
    super("mtop.lazada.ug.lpi.query","1.0");
    JSONObject param = e_2.b("activityType", "LPI", "type", "originaljson");
    JSONObject childParam = k_2.a("scene", "om_lp");
    childParam.put("needLeftTimes", true);
    childParam.put("excludeNewUser", false);
    // The child object is serialized here, so the server receives extJsonParams as a JSON string,
    // not as a nested object, and later puts on childParam would not reach the request.
    param.put("extJsonParams",childParam.toJSONString());
    setRequestParams(param);
    param.toString();
    connectionTimeoutMills = 5000;
    socketTimeoutMills = 6000;
    retryTimes = 3;
    httpMethod = MethodEnum.POST;
  }
}
