/*
 * Holds the parsed content of a presale order card and converts it to and from a flat map keyed by
 * the field names. fromMap copies each of the 25 String fields from the key of the same name into
 * this instance and returns it. toMap writes every field back under that same key, nulls included.
 * Labels and values are stored raw; PreSaleCardRenderer localizes them at display time.
 */
package com.zalnotra.msg.ui.component.messageflow.message.presale;

import com.zalnotra.msg.ui.component.messageflow.message.MessageContent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PreSaleContent implements MessageContent, Serializable {

    /**
     * 卡片类型
     */
    public String cardType;
    /**
     * 大号id
     */
    public String masterUserId;
    /**
     * 消息发送方子用户id
     */
    public String fromAccountId;
    /**
     * 消息发送方子账号类型
     */
    public String fromAccountType;
    /**
     * 消息接收方子用户id
     */
    public String toAccountId;
    /**
     * 消息接收方子账号类型
     */
    public String toAccountType;
    /**
     * 标题
     */
    public String title;
    /**
     * 图标
     */
    public String imageUrl;
    /**
     * 对应子订单标题
     */
    public String itemTitle;
    /**
     * 对应子订单的sku描述
     */
    public String itemSku;
    /**
     * orderId
     */
    public String orderId;
    /**
     * 订单状态
     */
    public String orderStatusLabel;
    /**
     * The value shown after orderStatusLabel; the renderer localizes it and bolds it within the
     * row.
     */
    public String orderStatusValue;
    /**
     * 订单有效截至
     */
    public String orderValidUnitlLabel;
    /**
     * Pairs with orderValidUnitlLabel and is localized and bolded the same way.
     */
    public String orderValidUnitlValue;
    /**
     * 商品到货时间
     */
    public String orderRTimeLabel;
    /**
     * The value for orderRTimeLabel, localized and bolded like the other values.
     */
    public String orderRTimeValue;
    /**
     * 订单订金总额
     */
    public String orderDepositeLabel;
    /**
     * The deposit value, which the renderer both bolds and colors.
     */
    public String orderDepositeValue;

    /**
     * 按钮1
     */
    public String button1Txt;
    /**
     * Both buttons' URL fields are only copied between the map and this object; tapping a button
     * raises an event carrying the whole message.
     */
    public String button1UrlAppBuyer;
    public String button1UrlAppSeller;

    /**
     * 按钮2
     */
    public String button2Txt;
    public String button2UrlAppBuyer;
    public String button2UrlAppSeller;

    @Override
    public PreSaleContent fromMap(Map<String, Object> contentMap) {
        // A null map returns null instead of this, so renderers get null content.
        if(contentMap == null){
            return null;
        }
        // A value that is not a String throws ClassCastException. An absent key sets the field to
        // null, overwriting any earlier value.
        this.cardType = (String)contentMap.get("cardType");
        this.masterUserId = (String)contentMap.get("masterUserId");
        this.fromAccountId = (String)contentMap.get("fromAccountId");
        this.fromAccountType = (String)contentMap.get("fromAccountType");

        this.toAccountId = (String)contentMap.get("toAccountId");
        this.toAccountType = (String)contentMap.get("toAccountType");
        this.title = (String)contentMap.get("title");
        this.imageUrl = (String)contentMap.get("imageUrl");


        this.itemTitle = (String)contentMap.get("itemTitle");
        this.itemSku = (String)contentMap.get("itemSku");
        this.orderId = (String)contentMap.get("orderId");

        // Keys keep their spelling, such as Unitl and Deposite, because toMap writes the same
        // strings; renaming them on one side only breaks the round trip.
        this.orderStatusLabel = (String)contentMap.get("orderStatusLabel");
        this.orderStatusValue = (String)contentMap.get("orderStatusValue");
        this.orderValidUnitlLabel = (String)contentMap.get("orderValidUnitlLabel");
        this.orderValidUnitlValue = (String)contentMap.get("orderValidUnitlValue");
        this.orderRTimeLabel = (String)contentMap.get("orderRTimeLabel");
        this.orderRTimeValue = (String)contentMap.get("orderRTimeValue");
        this.orderDepositeLabel = (String)contentMap.get("orderDepositeLabel");
        this.orderDepositeValue = (String)contentMap.get("orderDepositeValue");

        this.button1Txt = (String)contentMap.get("button1Txt");
        this.button1UrlAppBuyer = (String)contentMap.get("button1UrlAppBuyer");
        this.button1UrlAppSeller = (String)contentMap.get("button1UrlAppSeller");

        this.button2Txt = (String)contentMap.get("button2Txt");
        this.button2UrlAppBuyer = (String)contentMap.get("button2UrlAppBuyer");
        this.button2UrlAppSeller = (String)contentMap.get("button2UrlAppSeller");

        // Returns this same instance, which createContent hands back as the content.
        return this;
    }

    @Override
    public HashMap<String, Object> toMap(HashMap<String, Object> contentMap) {
        // A null map gets a new HashMap; a map passed in is filled in place and also returned.
        if(contentMap == null){
            contentMap = new HashMap<String, Object>();
        }
        // Every field is put even when it is null, so the map holds all 25 keys afterwards.
        contentMap.put("cardType",cardType);
        contentMap.put("masterUserId",masterUserId);

        contentMap.put("fromAccountId",fromAccountId);
        contentMap.put("fromAccountType",fromAccountType);
        contentMap.put("toAccountId",toAccountId);
        contentMap.put("toAccountType",toAccountType);
        contentMap.put("title",title);
        contentMap.put("imageUrl",imageUrl);

        contentMap.put("itemTitle",itemTitle);
        contentMap.put("itemSku",itemSku);
        contentMap.put("orderId",orderId);

        contentMap.put("orderStatusLabel",orderStatusLabel);
        contentMap.put("orderStatusValue",orderStatusValue);
        contentMap.put("orderValidUnitlLabel",orderValidUnitlLabel);
        contentMap.put("orderValidUnitlValue",orderValidUnitlValue);
        contentMap.put("orderRTimeLabel",orderRTimeLabel);
        contentMap.put("orderRTimeValue",orderRTimeValue);
        contentMap.put("orderDepositeLabel",orderDepositeLabel);
        contentMap.put("orderDepositeValue",orderDepositeValue);

        contentMap.put("button1Txt",button1Txt);
        contentMap.put("button1UrlAppBuyer",button1UrlAppBuyer);
        contentMap.put("button1UrlAppSeller",button1UrlAppSeller);

        contentMap.put("button2Txt",button2Txt);
        contentMap.put("button2UrlAppBuyer",button2UrlAppBuyer);
        contentMap.put("button2UrlAppSeller",button2UrlAppSeller);

        return contentMap;
    }
}
