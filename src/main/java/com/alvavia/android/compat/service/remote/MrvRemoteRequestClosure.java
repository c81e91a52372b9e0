/*
 * Turns the network layer's result callbacks into calls on an MrvRemoteListener. The JSON body and
 * error details are not passed on.
 */
package com.alvavia.android.compat.service.remote;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;

import mtopsdk.mtop.domain.MtopResponse;

class MrvRemoteRequestClosure extends LazAbsRemoteListener {
  final MrvRemoteListener mrvRemoteListener;
  MrvRemoteRequest remoteRequest;

  /**
   * Keeps only the listener, which may be null.
   */
  MrvRemoteRequestClosure(MrvRemoteRequest remoteRequest, MrvRemoteListener paramMrvRemoteListener) {
    mrvRemoteListener = paramMrvRemoteListener;
  }

  @Override public void onResultError(MtopResponse response, String paramString) {
    // With a null listener, both callbacks do nothing.
    if (mrvRemoteListener != null) {
      String rspCode = response.mappingCode;
      mrvRemoteListener.onError();
    }
  }

  /**
   * Success calls onSuccess whatever the JSON holds.
   */
  @Override public void onResultSuccess(JSONObject jsonObject) {
    if (mrvRemoteListener != null) {
      mrvRemoteListener.onSuccess();
    }
  }
}
