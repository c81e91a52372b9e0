/*
 * Singleton whose location query logs a warning and always returns the pair (0.0, 0.0); a listener
 * can be stored under the instance's lock.
 */
package com.zalnotra.android.amap;

import android.util.Pair;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;

/**
 * 高德
 */
public class AMapEngine {
    private AMapEngine() {
    }

    public static AMapEngine getInstance() {
        return InstanceHolder.instance;
    }

    private ALocationListener listener;

    /**
     * The holder class loads on the first getInstance call, so the instance is built once without
     * explicit locking.
     */
    private static final class InstanceHolder {
        public static final AMapEngine instance = new AMapEngine();
    }

    public Pair<Double, Double> getLastLocation() {
        AppLogger.logWarn("AMapEngine", "\n\n\n=============>Arise不应该走到这里\n\n");
        return new Pair<>(0.0D, 0.0D);
    }

    /**
     * 配置
     */
    public synchronized void setListenner(ALocationListener listener) {
        this.listener = listener;
    }

    public interface ALocationListener {
    }
}
