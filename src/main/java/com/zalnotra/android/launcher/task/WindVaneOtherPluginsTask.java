/*
 * Registrar that WindVaneDelayTask hands to LazadaWebInit; when registerWVPlugins is invoked it
 * adds the app's extra WindVane plugins. Most are registered by class through WVPluginRegistry,
 * two mission plugins go straight to WVPluginManager, and trade plugins are delegated to
 * TradeUtils. The class holds no state, so each call repeats the same registrations.
 */
package com.zalnotra.android.launcher.task;

import android.taobao.windvane.jsbridge.WVPluginManager;
import com.alibaba.android.dingtalk.diagnosis.utils.TradeUtils;
import com.alvavia.android.login.auth.facebook.plugin.LazFacebookWVPlugin;
import com.alvavia.android.login.jsbridge.LazQuickLoginWVPlugin;
import com.alvavia.android.review.preview.plugin.PreviewReviewWVPlugin;
import com.zalnotra.android.compat.wvweex.WVPluginRegistry;
import com.zalnotra.android.interaction.shake.sensor.LazVibratorWVPlugin;
import com.zalnotra.android.interaction.windvane.LazMissionWVPlugin;
import com.zalnotra.android.interaction.windvane.LazShakeWVPlugin;
import com.zalnotra.android.interaction.windvane.LazWVMissionProcessModule;
import com.zalnotra.android.lazadarocket.impl.WVOtherPluginRegistrarInterface;
import com.zalnotra.android.permission.plugin.LazSystemPermissionWVPlugin;
import com.zalnotra.android.sku.arise.plugin.ArisePurchaseWVPlugin;
import com.zalnotra.shop.plugin.LazShopWVPlugin;

public class WindVaneOtherPluginsTask implements WVOtherPluginRegistrarInterface {

    @Override
    public void registerWVPlugins() {

        //sku widget
        WVPluginRegistry.getInstance().registerPlugin(ArisePurchaseWVPlugin.class);

        //shop
        WVPluginRegistry.getInstance().registerPlugin(LazShopWVPlugin.class);
        //permission plugin
        WVPluginRegistry.getInstance().registerPlugin(LazSystemPermissionWVPlugin.class);

        // Trade plugins are registered inside TradeUtils rather than listed here, so which classes
        // this adds is defined there.
        TradeUtils.registerPlugins();
        // FB share

        WVPluginRegistry.getInstance().registerPlugin(LazFacebookWVPlugin.class);
        // quick login
        WVPluginRegistry.getInstance().registerPlugin(LazQuickLoginWVPlugin.class);
        // preview review plugin
        WVPluginRegistry.getInstance().registerPlugin(PreviewReviewWVPlugin.class);
        // shake plugin
        WVPluginRegistry.getInstance().registerPlugin(LazShakeWVPlugin.class);
        // mission plugins (no WxWvComponent key: registered by their PLUGIN_NAME)
        WVPluginManager.registerPlugin(LazMissionWVPlugin.PLUGIN_NAME, LazMissionWVPlugin.class);
        WVPluginManager.registerPlugin(LazWVMissionProcessModule.PLUGIN_NAME, LazWVMissionProcessModule.class);

        // Registered through WVPluginRegistry like the others above, unlike the two mission
        // plugins just before it.
        WVPluginRegistry.getInstance().registerPlugin(LazVibratorWVPlugin.class);
    }
}
