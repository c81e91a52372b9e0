/*
 * Lets Weex scripts start a mission. missionProcess parses the params JSON, maps its integer
 * missionType to an LAIndicatorType, and hands that type, the raw params and a ProcessCallback
 * wrapping the script's callback to MissionManager. Failures answer at once on the same callback:
 * null params, a missing or unmapped type, or any exception thrown while parsing or launching.
 */
package com.zalnotra.android.interaction.weex;

import com.alibaba.aliweex.adapter.module.b_2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.B;
import com.android.alibaba.ip.runtime.a_2;
import com.zalnotra.android.interaction.api.MissionManager;
import com.zalnotra.android.interaction.api.mission.LAIndicatorType;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class LazWXMissionProcessModule extends WXModule {

    public static final String PLUGIN_NAME = "LazWXMissionProcessModule";

    private static final String TAG = "IR-LazWeex";

    public static volatile a_2 i$c;

    /**
     * Adds status 0 and the message "params error" to the map b_2.b returns, then sends it back;
     * used when missionType is absent or has no indicator type.
     */
    private void onFailed(JSCallback callback) {
        a_2 ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 30186)) {
            HashMap resultMap = b_2.b("success", "false");
            resultMap.put("status", 0);
            resultMap.put("message", "params error");
            callback.invoke(resultMap);
            return;
        }
        ipChange.b(30186, new Object[]{this, callback});
    }

    @JSMethod
    public void missionProcess(String params, JSCallback callback) {
        a_2 ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 30185)) {
            // Null params answer with success "false" and status 0 but no message, unlike the
            // other failure paths.
            if (params == null) {
                Map<String, Object> resultMap = new HashMap<>();
                resultMap.put("success", "false");
                resultMap.put("status", 0);
                callback.invoke(resultMap);
                return;
            }
            try {
                JSONObject taskParams = JSON.parseObject(params);
                // fastjson's getInteger returns null for an absent key, so a missing missionType
                // leaves the indicator type null and ends in onFailed; with {"missionType":3},
                // getMissionIndicatorType(3) is consulted.
                Integer missionType = taskParams.getInteger("missionType");
                LAIndicatorType missionIndicatorType = null;
                if (missionType != null) {
                    missionIndicatorType = LAIndicatorType.getMissionIndicatorType(missionType);
                }
                if (missionIndicatorType == null) {
                    onFailed(callback);
                    return;
                }
                missionIndicatorType.toString();

                // The callback is not invoked on this path; the answer to the script is left to
                // the ProcessCallback passed along.
                MissionManager.getInstance().launchMission(missionIndicatorType, params, new ProcessCallback(callback));

            } catch (Exception e) {
                // Malformed JSON makes parseObject throw and lands here, and the exception's
                // message, which may be null, goes back to the script.
                Map<String, Object> resultMap = new HashMap<>();
                resultMap.put("success", "false");
                resultMap.put("status", 0);
                resultMap.put("message", e.getMessage());
                callback.invoke(resultMap);
            }
            return;
        }
        ipChange.b(30185, new Object[]{this, params, callback});
    }
}
