/*
 * Field container for one recommendation response. It holds raw item and tab JSON, parsed wrapper
 * components, paging, fatigue and title beans, trace id, currency and interaction text. It has no
 * behaviour and implements Serializable. The string-typed fields and flags are kept exactly as
 * stored, and booleans start false.
 */
package com.zalnotra.android.component.recommend.remote;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.component.recommend.bean.JustForYouV2Item;
import com.zalnotra.android.component.recommend.bean.RecommendFatigue;
import com.zalnotra.android.component.recommend.bean.RecommendPagingBean;
import com.zalnotra.android.component.recommend.bean.RecommendTitle;
import com.zalnotra.android.component.recommendation.been.CurrencyBeanV2;
import com.zalnotra.android.component.recommendation.been.component.JustForYouV2Component;

import java.io.Serializable;
import java.util.List;

public class RecommendResult implements Serializable {
    public String pageSize;
    public String maxInsertTimes;
    public String closeChameleon;
    public List<com.alibaba.fastjson.JSONObject> data;
    public List<com.alibaba.fastjson.JSONObject> tabs;
    public List<com.alibaba.fastjson.JSONObject> tabConfig;
    public List<JustForYouV2Item> recommendComponents;
    public JSONArray recommendMtops;
    public RecommendFatigue fatigueNotify;
    public RecommendPagingBean paging;
    public RecommendTitle title;
    public String stopScrollThreshold;
    public String traceId;
    public boolean useTppData;
    public CurrencyBeanV2 currency;
    public JSONObject negFeedbackConfig;
    public JustForYouV2Component.InteractionText interactionText;

    /**
     * Starts as "unknown", so a result whose source was never set still has a non-null marker.
     */
    public String dataFrom = "unknown";

    public boolean personalization;
}
