/*
 * Result listener for session time updates that discards every status and response.
 */
package com.zalnotra.msg.ui.search;

import java.util.Map;

import com.taobao.message.kit.network.ResultListener;

final class SessionUpdateCallback implements ResultListener {
   @Override
   public final void onResult(int status, Map<String, Object> result) {
   }
}
