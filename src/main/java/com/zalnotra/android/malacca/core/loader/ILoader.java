/*
 * Contract for a loader that takes a listener it hands back later, takes a callback, and exposes
 * its load configuration as a map.
 */
package com.zalnotra.android.malacca.core.loader;

import com.zalnotra.android.malacca.io.ICallback;

import java.util.Map;

public interface ILoader {
    void setLoaderListener(ILoaderListener listener);
    ILoaderListener getLoaderListener();
    void setCallback(ICallback callback);
    Map<String, Object> getLoadConfig();//获取加载配置
}
