/*
 * Keeps the tab-bar items and the indicator color taken from them, and notifies two separate
 * listeners. The tab listener hears of every setTabItems call. The cache listener is fired through
 * notifyCacheListener, which RecommendRepo calls when a data resource reports data.
 */
package com.zalnotra.android.component.recommend.datasource;

import android.graphics.Color;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.component.utils.ParseUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendTabResource implements IRecommendTabResource {

    private CacheResourceListener cacheListener;
    /**
     * volatile so a reader on another thread sees the latest list reference set by setTabItems.
     */
    private volatile List<JSONObject> tabItems = new ArrayList<>(32);
    private TabResourceListener tabListener;
    private int indicatorColor;

    public final void notifyCacheListener() {
        if (this.cacheListener != null) {
            this.cacheListener.onCacheReady();
        }
    }

    @Override
    public int getIndicatorColor() {
        // Zero means no color set, so the default blue is returned. A parsed color whose int value
        // is 0 (fully transparent black) also falls back to this default.
        if (indicatorColor == 0) {
            return Color.parseColor("#1B5EE2");
        }
        return indicatorColor;
    }

    @Override
    public List<JSONObject> getTabItems() {
        return tabItems;
    }

    @Override
    public void setCacheListener(CacheResourceListener listener) {
        this.cacheListener = listener;
    }

    @Override
    public void setTabItems(List<JSONObject> items) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("RecommendTabResource", "set tab item: " + items + ", listener is " + tabListener);
        // A null list is replaced by an empty one, so getTabItems never returns null after this
        // call.
        if (items == null) {
            items = new ArrayList<>(32);
        }
        this.tabItems = items;
        // Settings are read from the first item only. With an empty list the previous
        // indicatorColor is kept.
        if (items.size() > 0) {
            Object isFixed = items.get(0).get("isFixed");
            boolean fixed = false;
            if (isFixed instanceof String) {
                fixed = "1".equals(isFixed);
            }
            Object indicatorColorValue = items.get(0).get("indicatorColor");
            if (indicatorColorValue instanceof String) {
                // An unparsable string falls back to the default blue. A missing or non-string
                // value resets the color to 0, which getIndicatorColor turns into the same
                // default.
                indicatorColor = ParseUtils.parseColorOr((String) indicatorColorValue, Color.parseColor("#1B5EE2"));
            } else {
                indicatorColor = 0;
            }
        }
        if (tabListener != null) {
            tabListener.onTabResourceChanged();
        }
    }

    @Override
    public void setTabResourceListener(TabResourceListener listener) {
        this.tabListener = listener;
    }

}
