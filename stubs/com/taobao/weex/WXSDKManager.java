// Stand-in for Weex's WXSDKManager: holds the statistics listeners and the http adapter (none is
// installed here, so getIWXHttpAdapter() is null until one is set).
package com.taobao.weex;

import com.taobao.weex.adapter.IWXHttpAdapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WXSDKManager {
    private static final WXSDKManager INSTANCE = new WXSDKManager();
    private final List<IWXStatisticsListener> statisticsListeners = new CopyOnWriteArrayList<>();
    private volatile IWXHttpAdapter httpAdapter;

    public static WXSDKManager getInstance() {
        return INSTANCE;
    }

    public void registerStatisticsListener(IWXStatisticsListener listener) {
        if (listener != null) {
            statisticsListeners.add(listener);
        }
    }

    /**
     * This is null until one is set here; Weex's falls back on its DefaultWXHttpAdapter.
     */
    public IWXHttpAdapter getIWXHttpAdapter() {
        return httpAdapter;
    }

    public void setIWXHttpAdapter(IWXHttpAdapter adapter) {
        this.httpAdapter = adapter;
    }
}
