/*
 * Adapts a mission result to a Weex JSCallback. onResult sends a map with the given status and
 * success "true" to the wrapped callback, and the controller and message are not used.
 */
package com.zalnotra.android.interaction.weex;

import com.android.alibaba.ip.B;
import com.android.alibaba.ip.runtime.a_2;
import com.zalnotra.android.interaction.api.mission.MissionListener;
import com.zalnotra.android.interaction.api.mission.MissionController;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

public final class ProcessCallback implements MissionListener {

    public static volatile a_2 i$c;

    /**
     * Set once by the package-private constructor; every onResult call invokes this same callback.
     */
    final JSCallback callback;

    ProcessCallback(JSCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(MissionController result, final int status, String message) {
        a_2 ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 30184)) {
            Map<String, Object> resultMap = new HashMap<>();
            resultMap.put("status", status);
            resultMap.put("success", "true");
            callback.invoke(resultMap);
            return;
        }
        ipChange.b(30184, new Object[]{this, result, Integer.valueOf(status), message});
    }
}
