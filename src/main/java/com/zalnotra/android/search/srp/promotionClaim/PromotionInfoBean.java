/*
 * Promotion hint bean: the title text, an item type, and optional styling whose colors and font
 * size arrive as strings and are parsed by the view only when applied.
 */
package com.zalnotra.android.search.srp.promotionClaim;

import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

import java.io.Serializable;

public class PromotionInfoBean extends BaseTypedBean {
    public String title;

    public ElementsBean elements;
    public String tItemType;

    public static class ElementsBean implements Serializable {
        public String backgroundColor;
        public String fontSize;
        public String textColor;
    }
}
