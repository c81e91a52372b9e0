/*
 * Parses the "logistics" section of an order JSON payload into a TrackInfo and a list of
 * LogisticsItem entries. The JSON constructor fills both fields, while the empty constructor and
 * the setters let callers build one by hand. The list starts empty, so getLogisticsItems returns
 * an empty list rather than null unless a setter stores null.
 */
package com.zalnotra.android.account.component.myorders.bean;

import android.taobao.windvane.cache.CacheUtils2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.account.component.base.TrackInfo;

import java.util.ArrayList;
import java.util.List;

public class Logistics {
    private TrackInfo trackInfo;
    private List<LogisticsItem> logisticsItems = new ArrayList<>();

    public Logistics(JSONObject data) {
        JSONObject logisticsObject = CacheUtils2.getNestedJsonObject(data, "logistics");
        // Without a "logistics" object, trackInfo stays null and the item list stays empty.
        if (logisticsObject == null) {
            return;
        }
        this.trackInfo = new TrackInfo(logisticsObject);
        JSONArray itemList = null;
        try {
            // A value under "itemList" that is not an array is treated like a missing one.
            itemList = logisticsObject.getJSONArray("itemList");
        } catch (Exception unused) {
        }
        if (itemList != null && !itemList.isEmpty()) {
            this.logisticsItems = new ArrayList();
            for (JSONObject itemJson : (Iterable<JSONObject>) (Iterable) itemList) {
                // Null entries are skipped, so the list can be shorter than the JSON array.
                if (itemJson != null) {
                    this.logisticsItems.add(new LogisticsItem(itemJson));
                }
            }
        }
    }

    public Logistics() {
    }

    public List<LogisticsItem> getLogisticsItems() {
        return this.logisticsItems;
    }

    public TrackInfo getTrackInfo() {
        return this.trackInfo;
    }

    public void setLogisticsItems(List<LogisticsItem> logisticsItems) {
        this.logisticsItems = logisticsItems;
    }

    public void setTrackInfo(TrackInfo trackInfo) {
        this.trackInfo = trackInfo;
    }
}
