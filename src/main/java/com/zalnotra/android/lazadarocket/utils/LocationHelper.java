/*
 * A map-engine location listener that keeps one LocationCallback supplied through setCallback;
 * getTude is synchronized on the instance and returns null.
 */
package com.zalnotra.android.lazadarocket.utils;

import android.util.Pair;

import com.zalnotra.android.amap.AMapEngine;

public class LocationHelper implements AMapEngine.ALocationListener {

    private LocationCallback callback;

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    public synchronized Pair<String, String> getTude() {
        return null;
    }

    public interface LocationCallback{

    }
}
