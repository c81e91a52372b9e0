/*
 * Exposes openPoplayerWithParams to Weex scripts. It passes the raw params string to
 * CardUtils.showPopLayer on the instance's Activity. It then answers through the JSCallback with a
 * map whose success is the string "true" or "false" and whose status is 1 or 0.
 */
package com.zalnotra.android.interaction.weex;

import android.app.Activity;

import com.android.alibaba.ip.B;
import com.android.alibaba.ip.runtime.a_2;
import com.alvavia.android.payment.utils.CardUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class LazInteractionModule extends WXModule {
    public static volatile a_2 i$c;

    @JSMethod
    public void openPoplayerWithParams(String params, JSCallback callback) {
        a_2 ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 30179)) {
            // Null params skip the pop layer entirely and report the failure map.
            if (params == null) {
                Map<String, Object> resultMap = new HashMap<>();
                resultMap.put("success", "false");
                resultMap.put("status", 0);
                callback.invoke(resultMap);
                return;
            }
            try {
                // If the UI context is not an Activity, the cast throws ClassCastException; the
                // catch below turns it, like any failure in showPopLayer, into success "false" and
                // status 0.
                Activity activity = (Activity) mWXSDKInstance.getUIContext();
                CardUtils.showPopLayer(activity, params);
                Map<String, Object> resultMap = new HashMap<>();
                resultMap.put("success", "true");
                resultMap.put("status", 1);
                callback.invoke(resultMap);
            } catch (Exception e) {
                Map<String, Object> resultMap = new HashMap<>();
                resultMap.put("success", "false");
                resultMap.put("status", 0);
                callback.invoke(resultMap);
            }
            return;
        }
        ipChange.b(30179, new Object[]{this, params, callback});
    }
}
