package com.zalnotra.android.launcher.task;

import com.zalnotra.android.interaction.weex.LazShakeWXModule;
import com.zalnotra.android.interaction.weex.LazWXMissionProcessModule;
import com.zalnotra.android.sku.arise.plugin.AriseSkuPlugin;
import com.zalnotra.android.weex.interfaces.WeexOtherPluginRegistrarInterface;
import com.taobao.weex.WXSDKEngine;

/**
 * Registers the Arise SKU Weex plugin through the Weex plugin registrar hook, and the interaction
 * module's shake and mission Weex modules by their PLUGIN_NAME.
 */
public class WeexOtherPluginTask implements WeexOtherPluginRegistrarInterface {

    WeexOtherPluginTask() {
    }

    @Override
    public void registerWeexPlugins() {
        AriseSkuPlugin.register();
        try {
            WXSDKEngine.registerModule(LazShakeWXModule.PLUGIN_NAME, LazShakeWXModule.class);
            WXSDKEngine.registerModule(LazWXMissionProcessModule.PLUGIN_NAME, LazWXMissionProcessModule.class);
        } catch (Exception e) {
        }
    }

}
