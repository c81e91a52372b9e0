/*
 * Adapts a MissionListener result into a WindVane reply for the JS call that launched the mission.
 * The reply always says success "true", carries the listener's integer result as "status", and
 * adds "message" only when it is non-empty.
 */
package com.zalnotra.android.interaction.windvane;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.api.d_2;

import com.zalnotra.android.interaction.api.mission.MissionController;
import com.zalnotra.android.interaction.api.mission.MissionListener;
import com.zalnotra.android.interaction.utils.StringUtils2;

final class MissionProcessCallback implements MissionListener {
  /**
   * This is the callback context of the original missionProcess call, and it receives the reply
   * once the mission reports back.
   */
  final WVCallBackContext context;

  MissionProcessCallback(WVCallBackContext context) {
    this.context = context;
  }

  @Override
  public final void onResult(MissionController controller, int result, String message) {

    // Success is "true" whatever the result, so the JS side must read "status" to tell outcomes
    // apart.
    WVResult callBackResult = d_2.a("success", "true");
    callBackResult.a(result, "status");
    if (!StringUtils2.isEmpty(message)){
      callBackResult.b("message", message);
    }
    context.i(callBackResult);
  }
}
