/*
 * Extra per-card fields; adData stays an untyped fastjson JSONObject rather than a bean.
 */
package com.alvavia.android.homepage.second.bean;

import com.alibaba.fastjson.JSONObject;

public class CardExtendItem {
    public String cardColor;
    /**
     * 广告数据
     */
    public JSONObject adData;
    public String preference;
    public String titleLink;

}
