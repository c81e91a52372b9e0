/*
 * Base for splash Mtop requests whose parameters carry region, language and platform.
 */
package com.zalnotra.android.splash.mtop;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.utils.MtopProvider;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.core.network.LazMtopRequest;

/**
 * Corresponding json
 * object -> request
 *
 */
public class LazMtopObjectRequest extends LazMtopRequest {
  /**
   * Binds the API name and version to the Mtop instance returned by MtopProvider.
   */
  public LazMtopObjectRequest(String apiName, String apiVersion) {
    super(apiName, apiVersion, MtopProvider.getMtop());
  }

  /**
   * Reads the global application's I18N settings into region code, language tag and the fixed
   * platform value android, then passes that object to setRequestParams.
   */
  public void setRequestParams(Object requestData){
    JSONObject jsonObject = new JSONObject();
    Context context = LazGlobal.application;
    I18NMgt instance = I18NMgt.getInstance(context);
    jsonObject.put("regionId", instance.getENVCountry().getCode());
    jsonObject.put("lang", instance.getENVLanguage().getTag());
    jsonObject.put("platform", "android");
    setRequestParams(jsonObject);
  }
}
