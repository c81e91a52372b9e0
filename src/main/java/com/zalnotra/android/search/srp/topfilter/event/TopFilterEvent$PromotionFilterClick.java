package com.zalnotra.android.search.srp.topfilter.event;

import com.zalnotra.android.search.srp.topfilter.bean.TopFilterItemBean;

import java.io.Serializable;

/**
 * 促销聚合Icon点击事件
 */
public class TopFilterEvent$PromotionFilterClick implements Serializable {
    /**
     * 促销聚合Icon的eventName
     */
    public String eventName;
    /**
     * 促销聚合Icon被点击后的选中状态
     */
    public String isSelected;
    /**
     * 促销聚合Icon的参数
     */
    public TopFilterItemBean.Params params;
}
