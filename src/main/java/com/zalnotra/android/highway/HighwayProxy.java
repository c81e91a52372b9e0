/*
 * Process-wide singleton that forwards events to a Highway client. It starts with a HighwayTracker
 * that only logs an error for each event. init swaps in the real client and registers
 * HighwayUTPlugin when HighwayManager returns one. Events sent before init, or after a failed
 * init, go to that fallback.
 */
package com.zalnotra.android.highway;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.common.LazGlobal;
import com.taobao.highway.HighwayClient;
import com.taobao.highway.HighwayManager;
import com.ut.mini.module.plugin.UTPluginMgr;

import org.json.JSONObject;

public final class HighwayProxy {
    private HighwayClient delegate = new HighwayTracker();

    /**
     * Initializing the holder class creates the single instance on the first getInstance call.
     */
    static final class InstanceHolder {
        static final HighwayProxy INSTANCE = new HighwayProxy();
    }

    public static HighwayProxy getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public final void init(String appKey) {
        AppLogger.info("HighwayProxy", "highway initing");
        HighwayManager.init(LazGlobal.application, appKey);
        HighwayClient client = HighwayManager.getClient();
        if (client != null) {
            this.delegate = client;
            UTPluginMgr.getInstance().registerPlugin(new HighwayUTPlugin());
            return;
        }
        AppLogger.e("HighwayProxy", "highway init failed");
    }

    public final void sendEvent(String eventName, JSONObject eventJson) {
        this.delegate.sendEvent(eventName, eventJson);
    }

    public final void recordPage(String pageName) {
        this.delegate.sendEvent(pageName);
    }
}
