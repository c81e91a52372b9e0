package com.zalnotra.android.compat.wvweex;

import java.util.ArrayList;
import java.util.List;

/**
 * The Weex modules and components of the app's bundles, each with its {@link WxWvComponent} key.
 * No build step collects annotated classes into these lists here, so both start empty; the
 * registrars (WVOtherPluginRegistrarInterface) register their classes directly.
 */
public class WxWvCompManager {
    private static WxWvCompManager sInstance;

    /**
     * Callers get these live lists, not copies, so an entry added through one getter is seen by
     * every caller.
     */
    private final List<WxWvCompInfo> moduleInfos = new ArrayList<>();
    private final List<WxWvCompInfo> componentInfos = new ArrayList<>();

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized WxWvCompManager getInstance() {
        if (sInstance == null) {
            sInstance = new WxWvCompManager();
        }
        return sInstance;
    }

    public List getComponentInfos() {
        return componentInfos;
    }

    public List getModuleInfos() {
        return moduleInfos;
    }
}
