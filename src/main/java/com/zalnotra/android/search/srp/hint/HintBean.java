/*
 * Typed bean for the hint header: a tips string, two colour strings, and a list of serializable
 * Item entries, each with start, len, text and url.
 */
package com.zalnotra.android.search.srp.hint;

import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

import java.io.Serializable;
import java.util.List;

public class HintBean extends BaseTypedBean {
    public String tips;
    public String bgColor;
    public String keywordColor;
    public List<Item> keywords;

    public static class Item implements Serializable {
        public int start;
        public int len;
        public String text;
        public String url;
    }
}
