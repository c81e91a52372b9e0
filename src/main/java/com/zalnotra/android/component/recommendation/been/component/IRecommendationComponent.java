/*
 * Defines the contract shared by every recommendation card model: trace and tracking ids, per-item
 * and merged self config, source, tab and position data, and page and scene labels. It extends
 * Serializable, and RecommendBaseComponent implements it for the card types in this package.
 */
package com.zalnotra.android.component.recommendation.been.component;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public interface IRecommendationComponent extends Serializable{
    public String getTraceId();
    public void setTraceId(String traceId);

    public void setAdClickUrl(String adClickUrl);

    /**
     * 设置当前组件的详细配置
     */
    public void setItemConfig(JSONObject itemConfig);
    public JSONObject getItemConfig();

    void setItemSourceType(String sourceType);
    String getItemSourceType();

    void setItemTabKey(String tabKey);
    String getItemTabKey();

    void setItemTabId(String tabId);
    String getItemTabId();

    /**
     * 设置能力位的配置，与已有配置合并
     */
    public void setRecommendSelfConfig(JSONObject itemConfig);
    public JSONObject getRecommendSelfConfig();

    void setItemPosition(String itemPosition);
    String getItemPosition();

    // chameleon spm
    public void setChameleonSpm(String spm);

    public void setJfyScene(String scene);
    public void setPageName(String pageName);

    /**
     * In RecommendBaseComponent this clears only the merged self config.
     */
    public void resetComponentConfig();
}
