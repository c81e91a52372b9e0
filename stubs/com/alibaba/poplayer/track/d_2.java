// Stand-in for PopLayer's container tracker (com.alibaba.poplayer.track.d_2, obfuscated name kept): records a
// pop container's failure (l) and its JS bridge calls (m) as track events (c_2).
package com.alibaba.poplayer.track;

import com.alibaba.poplayer.layermanager.PopRequest;
import com.alibaba.poplayer.trigger.g_2;

import java.util.HashMap;
import java.util.Map;

public class d_2 {
    public static void l(PopRequest request, String code, String msg) {
        Map<String, String> params = new HashMap<>();
        params.put("event", "containerError");
        params.put("errorCode", code);
        params.put("errorMsg", msg);
        c_2.a().d("containerLifeCycle", request == null ? "" : request.getAttachActivityName(), g_2.m(request), params);
    }

    public static void m(PopRequest request, String action, Object args, boolean displaying, String uuid) {
        Map<String, String> params = new HashMap<>();
        params.put("action", action);
        params.put("params", String.valueOf(args));
        params.put("isDisplaying", String.valueOf(displaying));
        c_2.a().d("webJSBridge", request == null ? "" : request.getAttachActivityName(), uuid, params);
    }
}
