/*
 * Process-wide holder for the current live item JSON and a flag saying whether back presses should
 * be intercepted. It is reached through a lazily created singleton, and its fields are plain state
 * that callers set and read.
 */
package com.zalnotra.live.weex;

import com.alibaba.fastjson.JSONObject;

public class LazadaHostEnv {
    
    private static LazadaHostEnv instance;
    
    private JSONObject liveItem;
    
    private boolean interceptBack;

    private LazadaHostEnv() {

    }

    public static LazadaHostEnv getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (LazadaHostEnv.class) {
                if (instance == null) {
                    instance = new LazadaHostEnv();
                }
            }
        }
        
        return instance;
    }

    public final boolean isInterceptBack() {
        return interceptBack;
    }

    public JSONObject getLiveItem() {
        return liveItem;
    }

    public void setInterceptBack(boolean interceptBack) {
        this.interceptBack = interceptBack;
    }
    
    public void setLiveItem(JSONObject liveItem) {
        this.liveItem = liveItem;
    }
}
