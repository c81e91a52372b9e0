/*
 * Handles a wallet remote response. When the success payload holds a hasReddot flag, it saves that
 * flag in the laz_wallet_sp preferences under a per-account key, then sends the same value in a
 * local broadcast so receivers in this app can react.
 */
package com.zalnotra.android.provider.wallet;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.utils.SharedPrefUtil;

import mtopsdk.mtop.domain.MtopResponse;

class LazWalletProviderClosure extends LazAbsRemoteListener {

  @Override
  public void onResultError(MtopResponse mtopResponse, String s) {
    mtopResponse.getRetMsg();
  }

  @Override
  public void onResultSuccess(JSONObject jSONObject) {
    // A null payload, or one without hasReddot, changes neither the stored flag nor any receiver.
    if (jSONObject != null && jSONObject.containsKey("hasReddot")) {
      boolean hasReddot = jSONObject.getBoolean("hasReddot");
      String id = LazAccountProvider.getInstance().getId();
      // Logged-out users share a single guest key
      if (TextUtils.isEmpty(id)) {
        id = "laz_wallet_show_reddot_guest";
      } else {
        // For example, account id 42 gives the key laz_wallet_show_reddot_42.
        id = "laz_wallet_show_reddot_" + id;
      }
      new SharedPrefUtil(LazGlobal.application, "laz_wallet_sp").putBoolean(id, hasReddot);
      // The flag is written to preferences before the broadcast, so a receiver that reads
      // preferences sees the new value.
      Intent intent = new Intent("laz_action_wallet_show_reddot");
      intent.putExtra("laz_key_wallet_show_reddot", hasReddot);
      LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);
    }
  }
}
