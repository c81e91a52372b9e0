// Stand-in for Weex's stream module ("stream" in JS): fetch() loads a URL for a page. Remote hosts
// can't be reached here, so fetch answers every request with a failed response
// (status -1, ok false, statusText ERR_CONNECT_FAILED).
package com.taobao.weex.http;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class WXStreamModule extends WXModule {
    @JSMethod(uiThread = false)
    public void fetch(JSONObject options, JSCallback callback, JSCallback progressCallback) {
        if (callback == null) {
            return;
        }
        Map<String, Object> resp = new HashMap<>();
        resp.put("status", -1);
        resp.put("ok", false);
        resp.put("statusText", Status.ERR_CONNECT_FAILED);
        resp.put("headers", new HashMap<String, String>());
        callback.invoke(resp);
    }
}
