/*
 * Builds an MTOP POST request that describes the device, region, language and, when it can be
 * read, the signed-in user. startRequest sends that request through LazMtopClient. On success the
 * JSON result goes to the caller's callback, which dispatches it to a pool thread.
 */
package com.zalnotra.android.traffic.landingpage.uritransf;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.ut.device.UTDevice;

import java.util.Objects;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class UriCacheMtopRequest extends LazMtopRequest {

  public UriCacheMtopRequest(){
    super("mtop.lazada.marketing.adaptor.route.compute", "1.0");
    JSONObject data = new JSONObject();
    data.put("utdid", UTDevice.getUtdid(LazGlobal.application));
    data.put("venture", I18NMgt.getInstance(LazGlobal.application).getEVNVenture());
    data.put("language", I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getCode());
    // If reading the account id throws, user_id is left out and the request is still built with
    // the other fields.
    try {
      data.put("user_id", LazAccountProvider.getInstance().getId());
    } catch (Throwable ignored) {
    }
    data.put("os", "android");
    data.put("phone_brand", Build.BRAND);
    data.put("phone_model", Build.MODEL);
    setRequestParams(data);
    data.toString();

    // The connection may take up to 5000 ms and the socket up to 6000 ms, and the request is
    // retried up to 3 times.
    connectionTimeoutMills = 5000;
    socketTimeoutMills = 6000;
    retryTimes = 3;
    httpMethod = MethodEnum.POST;
  }

  public static void startRequest(CacheRequestCallback callback){
    final long t1 = System.currentTimeMillis();
    new LazMtopClient(new UriCacheMtopRequest(), new LazAbsRemoteListener() {
      @Override
      public void onResultSuccess(JSONObject result) {
        // A null callback drops the result. A non-null callback must be a CacheResultCallback,
        // because the cast relies on it to reach onResult.
        if (callback != null) {
          ((CacheResultCallback) callback).onResult(result);
        }
        System.currentTimeMillis();
        Objects.toString(result);
      }

      @Override
      public void onResultError(MtopResponse rsp, String retType) {
        Objects.toString(rsp);
        System.currentTimeMillis();
      }
    }).start();

  }


  public static interface CacheRequestCallback { }

}
