/*
 * Serializable holder for one search-result icon's text and type fields, with its styling kept in
 * an IconClassBean.
 */
package com.zalnotra.android.search.icon.bean;

import java.io.Serializable;

/**
 * 搜索结果位 icon 数据
 */

public class IconBean implements Serializable {

    public String alias;

    public int showType;

    public String group;

    public String text;

    public String type;

    public String domClass;

    public IconClassBean mIconClassBean;

}
