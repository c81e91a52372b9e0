/*
 * Contract for a paged recommendation source: it loads, refreshes and resets data, reports loading
 * and paging state, and exposes the loaded components, cards, tab configuration and tracking
 * values. Results reach callers through the listeners and callback set on it. Apart from
 * RecommendDataCallback, which carries a size and a page, those callbacks take no arguments.
 */
package com.zalnotra.android.component.recommend.datasource;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.component.recommend.bean.JustForYouV2Item;
import com.zalnotra.android.component.recommend.bean.RecommendFatigue;
import com.zalnotra.android.component.recommend.bean.RecommendPagingBean;
import com.zalnotra.android.component.recommend.bean.RecommendTitle;

import java.util.List;
import java.util.Map;

/**
 * 数据源的的操作接口
 */
public interface IRecommendDataResource {

    /**
     * 加载数据
     *
     * @param requestParams 请求参数
     */
    void loadData(Map requestParams);

    /**
     * The main-tab adapter skips next-page requests while this returns true.
     */
    boolean isLoading();

    /**
     * @return 当前数据是否为空
     */
    boolean isEmpty();

    /**
     * 设置配置参数
     */
    void setExtraParams(JSONObject extraParams);

    /**
     * @return 当前是否能够再进行下一页的请求
     */
    boolean hasMoreData();

    Map<String, Object> getMainTabRequestParams();

    void loadMoreData(Map<String, Object> requestParams);

    List<String> getExposuredItem();

    List<String> getClickedItem();

    /**
     * 设置数据获取的回调
     *
     * @param listener 数据获取回调
     */
    void setDataObtainListener(IRecommendDataObtain listener);

    void setTabDataObtainListener(IRecommendTabDataObtain listener);

    /**
     * 设置预加载的回调
     *
     * @param listener 数据预加载回调
     */
    void setPreloadCallBack(RefreshTabBarListener listener);

    /**
     * 重置当前数据源
     */
    void reset();

    /**
     * 刷新当前数据源
     */
    void refresh2();

    /**
     * 回调接口
     */
    interface IRecommendDataObtain {

        /**
        * 回调方法
        */
        void onDataObtained();
    }

    interface IRecommendTabDataObtain {
        void onTabDataObtained();
    }

    /**
     * 预加载接口
     */
    interface RefreshTabBarListener {

        /**
         * 要求刷新TabBar
         */
        void onRefresh();
    }


    /**
     * @return 数据源回调
     */
    RecommendDataCallback getCallback();

    /**
     * 设置数据源的回调
     * @param callback 回调
     */
    void setCallback(RecommendDataCallback callback);

    int getMaxShowPageNum();

    /**
     * The main-tab adapter binds each position from this list and stamps tracking fields onto its
     * items.
     */
    List<JustForYouV2Item> getRecommendComponents();

    List<JSONObject> getRecommendCards();

    RecommendPagingBean getRecommendPagingInfo();

    RecommendFatigue getRecommendFatigue();

    /**
     * Copied onto each bound item alongside the current tab key.
     */
    String getTabID();

    List<JSONObject> getTabConfigList();

    String getCurrentTabKey();

    /**
     * @return tab所在位置
     */
    int getTabIndex();

    /**
     * A null result leaves the bound items' feedback parameter unset.
     */
    JSONObject getNegFeedbackConfig();

    RecommendTitle getRecommendTitle();
}
