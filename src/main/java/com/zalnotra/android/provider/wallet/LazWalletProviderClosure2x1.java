/*
 * Remote listener whose success callback ignores the payload and whose error callback reads the
 * response message without using it.
 */
package com.zalnotra.android.provider.wallet;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;

import mtopsdk.mtop.domain.MtopResponse;

class LazWalletProviderClosure2x1 extends LazAbsRemoteListener {
  WalletBackgroundTask task;

  LazWalletProviderClosure2x1(WalletBackgroundTask task) {}

  @Override
  public void onResultSuccess(JSONObject jSONObject) {}

  @Override
  public void onResultError(MtopResponse mtopResponse, String s) {
    mtopResponse.getRetMsg();
  }
}
