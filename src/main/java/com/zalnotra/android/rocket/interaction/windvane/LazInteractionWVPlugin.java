/*
 * Bridge plugin that answers only the openPoplayerWithParams action, matched case-insensitively.
 * It passes the raw params string and the host Activity to e_2.u, then sends one reply through the
 * callback context. Any other action returns false and gets no reply.
 */
package com.zalnotra.android.rocket.interaction.windvane;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.motu.tbrest.utils.e_2;

import java.util.Objects;

public class LazInteractionWVPlugin extends WVApiPlugin {
    private static final String TAG = "LazInteractionWVPlugin";

    private static final String METHOD_UPDATE_MISSION_LIST = "updateMissionList";
    private static final String METHOD_OPEN_POPLAYER = "openPoplayerWithParams";
    private static final String METHOD_FETCH_MISSION_LIST = "fetchMissionList";





    @Override
    public boolean execute(String action, String params, WVCallBackContext context) {




        Objects.toString(context);
        if (METHOD_OPEN_POPLAYER.equalsIgnoreCase(action)) {
            openPoplayerWithParams(params,context);
            return true;
        }

        return false;
    }


    private void openPoplayerWithParams(String params,WVCallBackContext context) {
        // With null params or a host that is not an Activity, the failure reply goes out at once
        // and nothing is opened.
        if (params == null || !(getContext() instanceof Activity)) {
            WVResult result = new WVResult();
            result.b("success", "WX_FAILED");
            result.a(0, "status");
            context.i(result);
            return;
        }
        try {
            e_2.u((Activity) getContext(), params);
            // The success reply passes true and 1, where both failure replies pass WX_FAILED and
            // 0.
            WVResult result = new WVResult();
            result.b("success", "true");
            result.a(1, "status");
            context.i(result);
        } catch (Exception e) {
            WVResult result = new WVResult();
            result.b("success", "WX_FAILED");
            result.a(0, "status");
            context.i(result);
        }
    }
}
