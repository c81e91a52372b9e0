package com.zalnotra.android.launcher.task;

import com.zalnotra.android.sku.arise.plugin.AriseSkuPlugin;
import com.zalnotra.android.weex.interfaces.WeexOtherPluginRegistrarInterface;

/**
 * Registers the Arise SKU Weex plugin through the Weex plugin registrar hook.
 */
public class WeexOtherPluginTask implements WeexOtherPluginRegistrarInterface {

    WeexOtherPluginTask() {
    }

    @Override
    public void registerWeexPlugins() {
        AriseSkuPlugin.register();
    }

}
