/*
 * Abstract base for one filter group in the panel, holding the shared title, type and URL key
 * fields. Each subclass defines how many of its options are selected. That count drives the
 * active-number label. The default removal drops the group's urlKey parameter from the search.
 */
package com.zalnotra.android.search.srp.filter.bean;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.param.SearchParam;

import java.io.Serializable;

/**
 * Bean for item group in Filter Panel
 */
public abstract class BaseFilterGroupBean implements Serializable {
    public String title;
    public String subTitle;
    public String filterType;
    public String name;
    public String type;

    public String urlKey;

    private String activeNum;//选中数量


    public JSONObject trackingCommonArgs;//曝光、点击时上报埋点

    //唯一KEY值
    public String uniqueName;

    //获取选中的个数
    public abstract int getSelectedCount();

    //获取唯一key
    public String getUniqueName() {
        return uniqueName;
    }

    public String getActiveNum() {
        // For every type except DropDownGroupBean the label is recomputed from getSelectedCount: a
        // count of 3 gives "3" and 0 gives "". DropDownGroupBean returns whatever setActiveNum
        // stored.
        if (! (this instanceof DropDownGroupBean)) {

            activeNum = getSelectedCount() > 0 ? (getSelectedCount() + "") : "";
        }

        return activeNum;
    }

    public void setActiveNum(String activeNum) {
        this.activeNum = activeNum;
    }

    /**
     * 默认的移除操作，用于大部分类型，筛选项特殊的需要重写该方法
     */
    public void removeFilter(SearchParam param) {
        // Removes only the single parameter named by urlKey.
        param.removeParam(this.urlKey);
    }
}
