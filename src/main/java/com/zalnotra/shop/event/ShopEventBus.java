package com.zalnotra.shop.event;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalnotra.android.common.LazGlobal;

/**
 * Tells the shop page about events from its embedded pages. A tab switch is the app-local
 * "laz_shop_switch_tab" broadcast (switch_type "tab", switch_name the tab) that the shop page
 * listens for, as the shop's JS and DX handlers send it.
 */
public final class ShopEventBus {

    private static final ShopEventBus INSTANCE = new ShopEventBus();

    private ShopEventBus() {
    }

    public static ShopEventBus getInstance() {
        return INSTANCE;
    }

    public void switchTab(String tabName) {
        // The action and both extra keys must match what the shop page's receiver reads.
        Intent intent = new Intent("laz_shop_switch_tab");
        intent.putExtra("switch_type", "tab");
        intent.putExtra("switch_name", tabName);
        // A local broadcast reaches only receivers registered in this app process. It is sent with
        // the application context.
        LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);
    }
}
