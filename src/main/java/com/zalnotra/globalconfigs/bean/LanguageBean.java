/*
 * Holds a language entry's code with its primary and secondary tag, filled by LanguageTable from a
 * comma-separated config value.
 */
package com.zalnotra.globalconfigs.bean;

import com.ali.ha.fulltrace.a_2;

public class LanguageBean {

    /**
     * Placeholder that LanguageTable stores when an entry cannot be parsed; its fields stay null.
     */
    public static final LanguageBean EMPTY = new LanguageBean();

    /* 语言代码 */
    public String code;
    /* 首tag */
    public String tag;
    /* 二级tag */
    public String subTag;

    public LanguageBean() {
    }

    public LanguageBean(String code, String tag, String subTag) {
        this.code = code;
        this.tag = tag;
        this.subTag = subTag;
    }

    @Override
    public final String toString() {
        StringBuilder sb = a_2.a("code:");
        sb.append(code);
        sb.append(" tag:").append(tag)
                .append(" subTag:").append(subTag);
        return sb.toString();
    }
}
