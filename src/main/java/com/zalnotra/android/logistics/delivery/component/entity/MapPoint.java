/*
 * Wraps a JSON object holding lat and lng entries and exposes them as nullable Doubles or as an
 * Android Pair.
 */
package com.zalnotra.android.logistics.delivery.component.entity;

import android.util.Pair;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class MapPoint implements Serializable {
    private JSONObject data;
    public MapPoint( JSONObject data){
        this.data = data;
    }

    public Double getLatitude() {
        return data != null && data.containsKey("lat") ? data.getDouble("lat") : null;
    }

    public Double getLongitude() {
        return data != null && data.containsKey("lng") ? data.getDouble("lng") : null;
    }

    /**
     * Tuple of latitude and longitude
     * @return return (Latitude, Longitude)
     */
    public Pair<Double, Double> toPair() {
        // Missing keys give a pair of nulls, not (0.0, 0.0). The zero fallback is used only if
        // reading a value throws, for example on an entry that cannot be converted to a number.
        try {
            return new Pair<>(getLatitude(), getLongitude());
        } catch (Exception e) {
            return new Pair<>(0.0, 0.0);
        }
    }
}
