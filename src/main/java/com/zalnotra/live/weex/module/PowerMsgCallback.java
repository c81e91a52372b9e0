/*
 * Turns a PowerMsg send result into one map for JS: onResult stores the result code, the map and
 * the extra arguments under the keys result, map and objects, then invokes the callback if one was
 * given; LazadaHostModule.sendProduct uses it.
 */
package com.zalnotra.live.weex.module;

import com.taobao.tao.powermsg.common.IPowerMsgCallback;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

public final class PowerMsgCallback implements IPowerMsgCallback {

    final JSCallback callback;

    PowerMsgCallback(JSCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(int result, Map<String, Object> map, Object... args) {
        Map<String, Object> resultData = new HashMap<>();
        resultData.put("result", result);
        resultData.put("map", map);
        resultData.put("objects", args);
        if (callback != null) {
            callback.invoke(resultData);
        }
    }
}
