/*
 * A serializable portal section: a title, an item type string, and its items kept as an unparsed
 * fastjson array.
 */
package com.alvavia.android.payment.core.mode.entity;

import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;

public class PortalVO implements Serializable {
    /**
     * 标题
     */
    public String title;
    /**
     * 大类
     */
    public String cashierPortalItemType;
    /**
     * 内容
     */
    public JSONArray portalItems;
}
