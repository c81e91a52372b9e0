package com.zalnotra.aios.base;

import android.app.Application;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.zalnotra.aios.base.dinamic.DxHelper;
import com.zalnotra.aios.base.jsbridge.LazAiosBaseBridge;
import com.zalnotra.catalog.SearchGlobal;

/**
 * Sets up the aios base once the search framework is ready: the aios DX helpers then render with
 * the search page's Chameleon (the app's search dinamic engine) under the "search" key, and its
 * pages reach the aios bridge (LazAiosBaseBridge) under its PLUGIN_NAME.
 */
public class AiosBaseInitializer {
    private static final AiosBaseInitializer INSTANCE = new AiosBaseInitializer();
    private boolean initialized;

    public static AiosBaseInitializer getInstance() {
        return INSTANCE;
    }

    /** Runs once; later calls do nothing. Without an application there is nothing to share yet. */
    public synchronized void init() {
        // A null application leaves initialized false, so a later call made once the application
        // is set still runs.
        Application application = AppEnvironment.getApplication();
        if (initialized || application == null) {
            return;
        }
        // Set before the work, so if creating the dinamic engine or registering the plugin throws,
        // later calls do not try again.
        initialized = true;
        DxHelper.cacheSearchChameleon(SearchGlobal.getInstance().getOrCreateDinamic(application).getChameleon());
        WVPluginManager.registerPlugin(LazAiosBaseBridge.PLUGIN_NAME, LazAiosBaseBridge.class);
    }
}
