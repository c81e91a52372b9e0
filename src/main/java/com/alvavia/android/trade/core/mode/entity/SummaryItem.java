/*
 * Holds one summary row of the order page as public fields set by the caller, with optional style
 * attributes for the title, value and tail. getRichTextJSON turns a text plus its Attr into a
 * one-element JSON array carrying the text, color, bold flag and size.
 */
package com.alvavia.android.trade.core.mode.entity;

import android.taobao.windvane.util.k_2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 下单页 Summary 属性对象
 */
public class SummaryItem implements Serializable {
    /**
     * Values meant for the type field, which starts at 0, a value outside these three.
     */
    public static final int SUMMARY_SELLER_VOUCHER = 1;
    public static final int SUMMARY_PLATFORM_VOUCHER = 2;
    public static final int SUMMARY_SHIPPING_VOUCHER = 3;

    /**
     * Fixed so that Java serialization does not compute an id from the class shape when reading
     * stored instances.
     */
    private static final long serialVersionUID = 5330332189361206568L;
    public String icon;
    public String labelInfo;
    public String labelInfoColor;
    public String labelInfoBgColor;
    public JSONArray groupItems;
    public String otherInfo;
    public String title;
    public Attr titleAttr;
    public String value;
    public Attr valueAttr;
    public String valueBgColor;
    public String valueColor;
    public String tail;
    public Attr tailAttr;
    public JSONObject stripeTabVO;
    public JSONObject voucherAppliedVO;
    public String riskTipsIcon;

    public int type = 0;
    public boolean switched = false;

    /**
     * Builds a single styled text span. The object from k_2.a is given the color, bold and
     * textSize of attr and added as the only element, so attr must not be null.
     */
    public JSONArray getRichTextJSON(String text, Attr attr){
        JSONArray array = new JSONArray();

        JSONObject content = k_2.a("text",text);;
        content.put("color", attr.color);
        content.put("bold", attr.bold);
        content.put("textSize", attr.size);
        array.add(content);

        return array;
    }

    /**
     * Inner, non-static class, so each instance is tied to an enclosing SummaryItem.
     */
    public class Attr implements Serializable {
        public String color;
        public boolean bold;
        public int size;
    }
}
