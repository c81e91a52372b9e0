// Stand-in for Weex's WXBridgeManager: answers to JS callbacks by id go to the JS engine, which
// is not here, so they are dropped.
package com.taobao.weex.bridge;

public class WXBridgeManager {
    private static final WXBridgeManager INSTANCE = new WXBridgeManager();

    public static WXBridgeManager getInstance() {
        return INSTANCE;
    }

    public void callback(String instanceId, String callbackId, Object data, boolean keepAlive) {
    }
}
