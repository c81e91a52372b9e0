/*
 * WindVane plugin for the single action "missionProcess". It reads an integer "missionType" from
 * the JSON params and maps it to an LAIndicatorType. It then launches the mission through
 * MissionManager with the raw params and a MissionProcessCallback, which answers the JS caller
 * later. Null params, a missing or unknown type and any exception are answered at once with a
 * "WX_FAILED" reply.
 */
package com.zalnotra.android.interaction.windvane;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.api.d_2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.interaction.api.MissionManager;
import com.zalnotra.android.interaction.api.mission.LAIndicatorType;

public class LazWVMissionProcessModule extends WVApiPlugin {

  private static final String TAG = "IR-LazWindvane";

  public static final String PLUGIN_NAME = "LazWVMissionProcessModule";

  private static final String MISSION_PROCESS = "missionProcess";

  @Override
  public boolean execute(String action, String params, WVCallBackContext callBackContext) {
    if (MISSION_PROCESS.equalsIgnoreCase(action)) {
      missionProcess(params, callBackContext);
      return true;
    }
    return false;
  }

  private void missionProcess(String params, WVCallBackContext callbackContext) {
    // Null params fail before parsing is attempted.
    if (params == null) {
      onFailed(callbackContext);
      return;
    }
    try {
      JSONObject data = JSON.parseObject(params);
      LAIndicatorType missionType = null;
      // A missing key gives null, and an integer with no matching indicator type also ends as
      // null. Both reach the failure reply below.
      Integer missionTypeInt = data.getInteger("missionType");
      if(missionTypeInt != null){
        missionType = LAIndicatorType.getMissionIndicatorType(missionTypeInt);
      }
      if (missionType == null) {
        onFailed(callbackContext);
        return;
      }

      missionType.toString();

      // The whole params string is passed on unparsed. The JS reply is left to the
      // MissionProcessCallback, so nothing is sent here on success.
      MissionManager.getInstance().
                  launchMission(missionType, params,
                              new MissionProcessCallback(callbackContext)
                  );

    } catch (Exception e) {
      onFailed(callbackContext);
    }
  }

  /**
   * Sends "WX_FAILED" with status 0 and no message. The callback is dereferenced without a null
   * check.
   */
  private void onFailed(WVCallBackContext callBack) {
    WVResult callBackResult = d_2.a("success", "WX_FAILED");
    callBackResult.a(0, "status");
    callBack.i(callBackResult);
  }

}
