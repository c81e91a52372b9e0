package com.zalnotra.android.compat.wvweex;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;
import android.util.Log;

/**
 * Registers the app's WindVane plugins: each plugin class names itself with its
 * {@link WxWvComponent} key, the name pages call it by.
 */
public class WVPluginRegistry {
    /**
     * Created on first use; getInstance creates it under the class lock.
     */
    private static WVPluginRegistry sInstance;

    public static synchronized WVPluginRegistry getInstance() {
        if (sInstance == null) {
            sInstance = new WVPluginRegistry();
        }
        return sInstance;
    }

    /** Classes without a key, or that are no WindVane plugin, are skipped. */
    @SuppressWarnings("unchecked")
    public void registerPlugin(Class pluginClass) {
        if (pluginClass == null) {
            return;
        }
        WxWvComponent component = (WxWvComponent) pluginClass.getAnnotation(WxWvComponent.class);
        // The checks run before the cast below, so the unchecked cast only ever sees WVApiPlugin
        // subclasses that carry a non-empty key.
        if (component == null || TextUtils.isEmpty(component.key())
                || !WVApiPlugin.class.isAssignableFrom(pluginClass)) {
            // The class is skipped with a warning, not an exception, so one bad class does not
            // stop the others from registering.
            Log.w("WVPluginRegistry", "not a keyed WindVane plugin: " + pluginClass.getName());
            return;
        }
        WVPluginManager.registerPlugin(component.key(), (Class<? extends WVApiPlugin>) pluginClass);
    }
}
