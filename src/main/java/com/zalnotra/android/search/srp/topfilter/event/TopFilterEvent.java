package com.zalnotra.android.search.srp.topfilter.event;

import android.view.View;
import com.zalnotra.android.search.srp.topfilter.bean.TopFilterItemBean;
import java.io.Serializable;

/**
 * Holds the nested types that callers name as TopFilterEvent.X.
 */
public final class TopFilterEvent {
    /**
     * Private constructor: only the nested event classes are created. PromotionFilterClick has no
     * constructor, so its three fields start null, and isSelected is text, not a boolean.
     */
    private TopFilterEvent() {
    }

    /**
     * 促销聚合Icon点击事件
     */
    public static class PromotionFilterClick implements Serializable {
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

    /**
     * 筛选条点击事件
     */
    public static class TopFilterClick {

        /**
         * 被点击的筛选条
         */
        public View sortBarView;
        /**
         * 点击后的TopFilter Item
         */
        public TopFilterItemBean item;
        /**
         * 选中的子项名称
         */
        public String selectedValue;

        /**
         * Stores the clicked bar view, the item and the chosen sub-value as given; nothing here checks
         * them for null.
         */
        public TopFilterClick(View sortBarView, TopFilterItemBean item, String selectedValue) {
            // The fields are assigned directly, so receivers see the same item object and any
            // later change made to it.
            this.sortBarView = sortBarView;
            this.item = item;
            this.selectedValue = selectedValue;
        }
    }

    /**
     * 筛选条下拉列表点击“完成”
     */
    public static class TopFilterDropListDone {
        /** 当前展开的筛选项 */
        public TopFilterItemBean item;
    }

    /**
     * 筛选条下拉列表点击“重置”
     */
    public static class TopFilterDropListReset {
        /** 当前展开的筛选项 */
        public TopFilterItemBean item;
    }

    /** A filter action happened: the drop list closes. */
    public static class TopFilterItemAction {
    }

    /** The drop list closed. */
    public static class TopFilterDropListDismiss {
    }
}
