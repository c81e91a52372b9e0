/*
 * Sends one MTOP call for the given API name at version 1.0 and forwards its outcome to a
 * two-method callback: the parsed data on success, or the error code plus the response's message
 * on failure.
 */
package com.alvavia.android.wishlist.core.net;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;

import mtopsdk.mtop.domain.MtopResponse;

public final class MrvFavoritesRequest {
  public static void request(String apiName, JSONObject params,
      ResultCallback callback) {
    LazMtopRequest request = new LazMtopRequest(apiName, "1.0");

    // params must be non-null, since isEmpty is called on it; an empty object sends the request
    // without setting any parameters.
    if (!params.isEmpty()) {
      request.setRequestParams(params);
    }

    LazMtopClient client = new LazMtopClient(request, new LazAbsRemoteListener() {
      @Override
      public void onResultSuccess(JSONObject data) {
        callback.onSuccess(data);
      }

      @Override
      public void onResultError(MtopResponse response, String errorCode) {
        callback.onError(errorCode, response.getRetMsg());
      }
    });

    client.start();
  }

  public interface ResultCallback {
    /**
     *
     * @param json Data
     */
    void onSuccess(JSONObject json);

    /**
     *
     * @param code Error Code
     * @param msg Error Message
     */
    void onError(String code, String msg);
  }
}
