/*
 * Holds the result tips header data: tip text, links, query, category, title and a list of keyword
 * items; the widget overwrites q and categoryAsc on each bind.
 */
package com.zalnotra.android.search.srp.resultTips;

import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

import java.io.Serializable;
import java.util.List;

public class LasSrpResultTipsBean extends BaseTypedBean {

    public String tips;

    public String brandLink;

    public String categoryAsc;

    public String q;

    public String from;

    public List<Item> keywords;

    public String title;

    public String tItemType;

    public static class Item implements Serializable {

        public String text;
    }
}
