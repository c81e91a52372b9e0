/*
 * Listens for remote config updates and forwards only those in the "ns_push_middleware" namespace.
 * It reads the namespace's "switch" value and hands it to OrangeConfigs.broadcastConfig, which
 * sends it to AppBroadcastReceiver. Updates to other namespaces are ignored.
 */
package com.zalnotra.controller.orange;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

final class OrangeConfigChangeListener implements OConfigListener {

    final Context context;

    OrangeConfigChangeListener(Application application) {
        context = application;
    }

    @Override
    public final void onConfigUpdate(String namespace, Map<String, String> configs) {
        if (TextUtils.equals("ns_push_middleware", namespace)) {
            // The value is read again from OrangeConfig rather than taken from the configs map
            // passed in. An empty value is not broadcast.
            String ns_push_middleware = OrangeConfig.getInstance().getConfig("ns_push_middleware", "switch", "");

            if (!TextUtils.isEmpty(ns_push_middleware)) {
                OrangeConfigs.broadcastConfig(context, ns_push_middleware);
            }
        }
    }
}
