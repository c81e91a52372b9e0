/*
 * Reports the result of sending a product list to JS: onResult packs the result code, map and
 * extra arguments under the keys result, map and objects and invokes the callback when present, as
 * PowerMsgCallback does; LazadaHostModule.sendProducts uses it.
 */
package com.zalnotra.live.weex.module;

import com.taobao.tao.powermsg.common.IPowerMsgCallback;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

public final class PowerMsgListCallback implements IPowerMsgCallback {

    final JSCallback callback;

    PowerMsgListCallback(JSCallback callback) {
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
