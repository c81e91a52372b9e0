/*
 * Turns on Weex remote debugging from a broadcast. A debug-action intent that carries a
 * remote_debug_proxy_url extra sets the Weex environment to debug mode aimed at that proxy, then
 * reloads the engine.
 */
package com.zalnotra.android.weex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.alibaba.ip.B;
import com.zalnotra.core.Config;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;

public final class DebugReceiver extends BroadcastReceiver {

    public static volatile com.android.alibaba.ip.runtime.a_2 i$c;

    DebugReceiver() {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        com.android.alibaba.ip.runtime.a_2 patch = i$c;
        if (patch != null && B.a(patch, 12769)) {
            patch.b(12769, new Object[]{this, context, intent});
            return;
        }
        String action = intent.getAction();
        String remoteProxyUrl = intent.getStringExtra("remote_debug_proxy_url");
        // All three checks must pass. A release build, any other action, or a missing or empty URL
        // leaves the environment untouched.
        if (Config.DEBUG && TextUtils.equals(action, "com.zalnotra.android.intent.action.DEBUG") && !TextUtils.isEmpty(remoteProxyUrl)) {
            WXEnvironment.sDebugServerConnectable = true;
            WXEnvironment.sDebugMode = true;
            WXEnvironment.sRemoteDebugProxyUrl = remoteProxyUrl;
            WXSDKEngine.reload();
        }
    }
}
