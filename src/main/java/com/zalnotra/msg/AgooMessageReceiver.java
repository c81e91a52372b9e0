/*
 * Forwards the incoming context and intent to callback 2 under the name agoo-receiver, then asks
 * MessageSyncManager for a type 5 sync for the identifier returned by f_2.g().
 */
package com.zalnotra.msg;

import android.content.Context;
import android.content.Intent;

import androidx.preference.f_2;

import com.zalnotra.android.IntentHandler;
import com.taobao.message.kit.network.CallbackRegistry;
import com.taobao.message.sync.MessageSyncManager;

import java.util.HashMap;

final class AgooMessageReceiver implements IntentHandler {

  @Override
  public final void handle(Context context, Intent intent) {
      HashMap<String, Object> params =new HashMap();
      params.put("agooContext",context);
      params.put("agooIntent",intent);
      CallbackRegistry.getInstance().getCallback(2).invoke("agoo-receiver",params);

    String userId = f_2.g();
    MessageSyncManager.getInstance().requestSync(5,userId);
  }
}
