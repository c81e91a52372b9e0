/*
 * Typed search-result bean for a banner, holding the query, title, tips, category, brand link and
 * item type, plus keyword entries that each carry just a text field.
 */
package com.zalnotra.android.search.srp.banner;

import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

import java.io.Serializable;
import java.util.List;

public class LasSrpBannerBean extends BaseTypedBean {
    public String from;
    public String q;
    public String title;
    public String tips;
    public String categoryAsc;
    public String brandLink;
    public List<Item> keywords;
    public String tItemType;

    public static class Item implements Serializable {
        public String text;
    }
}
