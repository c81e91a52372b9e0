/*
 * Contract for the tab list source: it stores tab items as JSON objects, supplies the indicator
 * colour, and signals tab changes and cache readiness through listeners whose callbacks take no
 * arguments.
 */
package com.zalnotra.android.component.recommend.datasource;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Tab数据源的操作接口
 */
public interface IRecommendTabResource {

    /**
     * @param tabItems 设置tab的数据源
     */
    void setTabItems(List<JSONObject> tabItems);

    /**
     * @return 所有的tab数据model
     */
    List<JSONObject> getTabItems();

    /**
     * @return 指示条的颜色
     */
    int getIndicatorColor();

    interface TabResourceListener {
        void onTabResourceChanged();
    }

    void setTabResourceListener(TabResourceListener listener);

    interface CacheResourceListener {
        void onCacheReady();
    }

    void setCacheListener(CacheResourceListener listener);
}
