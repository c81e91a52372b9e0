/*
 * Lets Weex JavaScript report an ad exposure. onAdExposure checks the JSON string, the hosting
 * activity and the tracking URL, then hands the URL and optional extras to the tracking
 * implementation. It answers the callback with status 1 on success, or 0 with a reason on any
 * failure.
 */
package com.zalnotra.android.ad.core.weex;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.ad.AdTrackingManager;
import com.zalnotra.android.ad.core.AdTrackingImpl;
import com.zalnotra.core.utils.StringUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;

/**
 * 暴露广告上报通用接口
 *
 */
public class LazAdTrackingModule extends WXModule {

  @JSMethod
  public void onAdExposure(String params, JSCallback callback) {
    try {
      if (params == null) {
        wrapperCallback(callback, 0, "The params is null!");
        return;
      }
      // A finishing or destroyed page is refused. A UI context that is not an Activity fails the
      // cast and is handled by the catch below.
      Activity currentActivity = (Activity) mWXSDKInstance.getUIContext();
      if (currentActivity == null || currentActivity.isFinishing()
          || currentActivity.isDestroyed()) {
        wrapperCallback(callback, 0, "The context is invalid!");
        return;
      }
      JSONObject paramObject = JSON.parseObject(params);
      String trackingUrl = paramObject.getString("trackingUrl");
      // Unlike trackingUrl, adExtends is optional and is passed on as null when it is absent.
      String adExtends = paramObject.getString("adExtends");
      if(StringUtils.isEmpty(trackingUrl)){
        wrapperCallback(callback, 0, "params trackingUrl missed");
        return;
      }
      ((AdTrackingImpl) AdTrackingManager.getInstance().getTracking()).reportExposure(trackingUrl, adExtends);

      wrapperCallback(callback, 1, "Advertise exposure success");
    } catch (Exception e) {
      wrapperCallback(callback, 0, "invoke error with message: " + e.getMessage());
    }
  }

  /**
   * With a null callback, the result is never reported back to script.
   */
  private static void wrapperCallback(JSCallback jsCallback, int status, String message) {
    if (jsCallback != null) {
      HashMap<String, Object> map = new HashMap<>();
      map.put("status", status);
      map.put("message", message);
      jsCallback.invoke(map);
    }
  }
}
