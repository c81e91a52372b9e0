/*
 * WindVane plugin for the mission "open" and "close" actions. Every incoming action is first
 * forwarded to the mission center manager, if one exists, as the coin page status. "open" replies
 * with success and registers a mission update listener, which pushes a
 * "LazMission.Event.onShowBenefits" notification to JS for each positive mission instance id.
 * "close" replies and removes that listener.
 */
package com.zalnotra.android.interaction.windvane;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;

import com.alibaba.android.dingtalk.anrcanary.base.launch.LaunchLogger;
import com.zalnotra.android.interaction.InteractionSDK;
import com.zalnotra.android.interaction.service.MissionCenterManager;

import java.util.Map;

public class LazMissionWVPlugin extends WVApiPlugin {

    public static final String TAG = "LazMissionWVPlugin";

    public static final String PLUGIN_NAME = "LazWVMissionModule";

    public static final String METHOD_OPEN_MISSION = "open";

    public static final String METHOD_CLOSE_MISSION = "close";

    @Override
    public boolean execute(String action, String param, WVCallBackContext callback) {
        // Runs before dispatch, so changeCoinPageStatus also receives actions this plugin then
        // rejects.
        InteractionSDK interactionSDK = InteractionSDK.getInstance();
        if (interactionSDK.missionCenterManager != null) {
            interactionSDK.missionCenterManager.changeCoinPageStatus(action);
        }

        if (METHOD_OPEN_MISSION.equalsIgnoreCase(action)) {
            // The reply is sent before the listener is installed, so the JS side has its answer
            // before any benefits event can arrive.
            wrapperCallback(callback, null);
            callbackBenefits();
            return true;
        } else if (METHOD_CLOSE_MISSION.equalsIgnoreCase(action)) {
            wrapperCallback(callback, null);
            InteractionSDK.getInstance().setMissionUpdateListener(null);
            return true;
        }
        return false;
    }

    /**
     * Registers the listener first, then checks the id already held by the SDK. This way an id set
     * before the page opened is still delivered once. Ids of zero or less are ignored on both
     * paths.
     */
    private void callbackBenefits() {
        InteractionSDK.getInstance().setMissionUpdateListener(
                new MissionCenterManager.MissionUpdateListener() {
                    @Override
                    public void onMissionUpdated(long missionInstanceId) {
                        if (missionInstanceId > 0) {
                            callbackCoinPage(missionInstanceId, "LazMission.Event.onShowBenefits");
                        }
                    }

                    @Override
                    public void onMissionStatusChanged() {

                    }
                });

        long missionInstanceId = InteractionSDK.getInstance().getMissionInstanceId();
        if (missionInstanceId > 0) {
            callbackCoinPage(missionInstanceId, "LazMission.Event.onShowBenefits");
        }
    }

    /**
     * Posts the event through the global event center rather than a specific web view. It then
     * clears the stored instance id so the same id is not sent again by a later open.
     */
    private void callbackCoinPage(long missionInstanceId, String event) {
        WVResult result = new WVResult();
        result.h();
        result.b("success", "true");
        result.b("status", "success");
        result.a(missionInstanceId, "missionInstanceId");
        WVStandardEventCenter.postNotificationToJS(event, result.i());
        InteractionSDK.getInstance().missionCenterManager.clearMissionInstanceId();
    }

    /*
  内部方法，js 侧将协议转为String，而js与native 使用 JSON 格式传递数据源
   */
    private void invokeJsMethod(String method, Map<String, Object> valueMap) {
        // Posts to this plugin's own web view, with the optional map nested under "data".
        WVResult result = new WVResult();
        result.h();
        result.b("success", "true");
        result.b("status", "success");
        if (valueMap != null) {
            result.a(valueMap, "data");
        }
        //调用js客户端方法
        WVStandardEventCenter.postNotificationToJS(mWebView, method, result.i());
    }

    /**
     * 回调
     **/
    private void wrapperCallback(WVCallBackContext callBack, Map<String, Object> map) {
        // A null callback is only logged, and no reply is built. "data" is added only when a map
        // is given, and both call sites in this class pass null.
        if (callBack == null) {
            LaunchLogger.e(TAG, "callBack is null!");
            return;
        }
        WVResult callBackResult = new WVResult();
        callBackResult.b("success", "true");
        callBackResult.b("status", "success");
        if (map != null) {
            callBackResult.a(map, "data");
        }
        callBack.i(callBackResult);
    }
}
