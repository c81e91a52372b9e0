/*
 * Queries app info for one app id, which is sent as the only request parameter.
 */
package com.zalnotra.android.exchange.mtop;

import com.alibaba.fastjson.JSONObject;

public class ThirdAppInfoRequest extends LazMtopObjectRequest
{
  public ThirdAppInfoRequest()
  {
    super("mtop.lazada.usergrowth.te.appinfo.query", "1.0");
  }
  public ThirdAppInfoRequest(String appId)
  {
    this();
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("appId", appId);
    setRequestParams(jsonObject);
  }
}
