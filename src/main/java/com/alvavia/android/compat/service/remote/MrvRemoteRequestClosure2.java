/*
 * Same adapter as MrvRemoteRequestClosure: network success or error results become argument-free
 * calls on an MrvRemoteListener.
 */
package com.alvavia.android.compat.service.remote;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;

import mtopsdk.mtop.domain.MtopResponse;

class MrvRemoteRequestClosure2 extends LazAbsRemoteListener {
  final MrvRemoteListener mrvRemoteListener;
  MrvRemoteRequest remoteRequest;

  /**
   * Only the listener is stored, and it may be null.
   */
  MrvRemoteRequestClosure2(MrvRemoteRequest remoteRequest, MrvRemoteListener paramMrvRemoteListener) {
    mrvRemoteListener = paramMrvRemoteListener;
  }

  @Override public void onResultError(MtopResponse response, String paramString) {
    // A null listener turns each result into a no-op.
    if (mrvRemoteListener != null) {
      String rspCode = response.mappingCode;
      mrvRemoteListener.onError();
    }
  }

  @Override public void onResultSuccess(JSONObject jsonObject) {
    // The JSON payload is ignored; only the fact of success is reported.
    if (mrvRemoteListener != null) {
      mrvRemoteListener.onSuccess();
    }
  }
}
