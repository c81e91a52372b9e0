/*
 * Wraps one recommendation component so adapter code can stamp tracking and layout values onto it
 * without checking its type first. Most setters forward to the wrapped IRecommendationComponent
 * when it is non-null and otherwise do nothing. The item id, spm D, negative-feedback params and
 * spm B are reached only when the component is a RecommendBaseComponent; otherwise the getters
 * return null and the setters skip. getData hands back the raw component so callers can test its
 * concrete class.
 */
package com.zalnotra.android.component.recommend.bean;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.component.recommendation.been.component.IRecommendationComponent;
import com.zalnotra.android.component.recommendation.been.component.RecommendBaseComponent;

import java.io.Serializable;

public class JustForYouV2Item implements Serializable {

    /**
     * May be null; every accessor below guards against that rather than throwing.
     */
    private IRecommendationComponent data;

    public JustForYouV2Item(IRecommendationComponent data) {
        this.data = data;
    }

    /**
     * Returned as Object, so callers such as the adapter use instanceof checks to choose a view
     * type or component handling.
     */
    public Object getData() {
        return data;
    }

    /**
     * Null both when data is null, because instanceof fails on null, and when data is some other
     * IRecommendationComponent.
     */
    public String getItemId() {
        if (data instanceof RecommendBaseComponent) {
            return ((RecommendBaseComponent) data).getItemId();
        }
        return null;
    }

    public JSONObject getRecommendSelfConfig() {
        return data != null ? data.getRecommendSelfConfig() : null;
    }

    public String getSpmd() {
        if (data instanceof RecommendBaseComponent) {
            return ((RecommendBaseComponent) data).getSpmD();
        }
        return null;
    }

    public void resetComponentConfig() {
        if (data != null) {
            data.resetComponentConfig();
        }
    }

    public void setAdClickUrl(String url) {
        if (data != null) {
            data.setAdClickUrl(url);
        }
    }

    public void setChameleonSpm(String value) {
        if (data != null) {
            data.setChameleonSpm(value);
        }
    }

    public void setItemConfig(JSONObject config) {
        if (data != null) {
            data.setItemConfig(config);
        }
    }

    public void setItemPosition(String itemPosition) {
        if (data != null) {
            data.setItemPosition(itemPosition);
        }
    }

    public void setItemSourceType(String itemSourceType) {
        if (data != null) {
            data.setItemSourceType(itemSourceType);
        }
    }

    public void setItemTabId(String itemTabId) {
        if (data != null) {
            data.setItemTabId(itemTabId);
        }
    }

    public void setItemTabKey(String tabKey) {
        if (data != null) {
            data.setItemTabKey(tabKey);
        }
    }

    public void setJfyScene(String scene) {
        if (data != null) {
            data.setJfyScene(scene);
        }
    }

    /**
     * Ignored for components that are not RecommendBaseComponent, so these parameters reach only
     * that subclass.
     */
    public void setNegFeedbackParam(JSONObject jsonObject) {
        if (data instanceof RecommendBaseComponent) {
            ((RecommendBaseComponent) data).setNegFeedbackParam(jsonObject);
        }
    }

    public void setPageName(String pageName) {
        if (data != null) {
            data.setPageName(pageName);
        }
    }

    public void setRecommendSelfConfig(JSONObject selfConfig) {
        if (data != null) {
            data.setRecommendSelfConfig(selfConfig);
        }
    }

    public void setSpmb(String spmb) {
        if (data instanceof RecommendBaseComponent) {
            ((RecommendBaseComponent) data).setSpmb(spmb);
        }
    }
}
