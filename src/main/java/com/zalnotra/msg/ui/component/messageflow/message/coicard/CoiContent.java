/*
 * Holds the fields of an order card message and converts them to and from a map keyed by the field
 * names. fromMap fills an instance from the message data and toMap writes every field back, so a
 * map made by toMap gives the same values again through fromMap. The card renderer reads these
 * fields to fill its views.
 */
package com.zalnotra.msg.ui.component.messageflow.message.coicard;

import com.zalnotra.msg.ui.component.messageflow.message.MessageContent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CoiContent implements MessageContent, Serializable {
    public String sellerId; // 卖家Id
    public String buyserUserId;//用户账号（手机号）或者ID（邮箱）
    public String pcTxt; //在pc端查看
    public String title;   //宝贝标题
    public String brandId; //卖家brandid
    public String changeTxt; //更换运送地址
    public String orderId;  //订单号
    public String orderIcon;  //宝贝图标
    public String orderTitle; //宝贝标题
    public String orderPrice; //宝贝价格
    public String orderCount; //宝贝数量
    public String addrUserName; // 用户名
    public String addrDetail1;  //地址1
    public String addrDetail2;  //地址2
    public String addrCity;     //城市
    public String addrCountry;  //国家
    public String addrPhone;    //电话
    public String viewAPPUrl4Buyer;//买家APP内页地址
    public String viewPCUrl4Buyer; //买家PC端内页地址
    public String action;          //动作（查看、确认)
    public String actionUrl;
    public String appActionUrl;
    public boolean isConfirm = true;   //是否已经确认

    /**
     * A null map returns null. A non-String value throws ClassCastException. isConfirm is read when
     * stored as a Boolean; otherwise it stays at its current value, which starts as true.
     */
    @Override
    public CoiContent fromMap(Map<String, Object> extraInfo) {
        if (extraInfo == null) {
            return null;
        }
        // Every key is read on each call, so reusing an object overwrites all string fields, with
        // null for keys the map lacks.
        sellerId = (String)extraInfo.get("sellerId");
        buyserUserId = (String)extraInfo.get("buyserUserId");
        pcTxt = (String)extraInfo.get("pcTxt");
        title = (String)extraInfo.get("title");
        brandId = (String)extraInfo.get("brandId");
        changeTxt = (String)extraInfo.get("changeTxt");
        orderId = (String)extraInfo.get("orderId");
        orderIcon = (String)extraInfo.get("orderIcon");
        orderTitle = (String)extraInfo.get("orderTitle");
        orderPrice = (String)extraInfo.get("orderPrice");
        orderCount = (String)extraInfo.get("orderCount");
        addrUserName = (String)extraInfo.get("addrUserName");
        addrDetail1 = (String)extraInfo.get("addrDetail1");
        addrDetail2 = (String)extraInfo.get("addrDetail2");
        addrCity = (String)extraInfo.get("addrCity");
        addrCountry = (String)extraInfo.get("addrCountry");
        addrPhone = (String)extraInfo.get("addrPhone");
        viewAPPUrl4Buyer = (String)extraInfo.get("viewAPPUrl4Buyer");
        viewPCUrl4Buyer = (String)extraInfo.get("viewPCUrl4Buyer");
        action = (String)extraInfo.get("action");
        actionUrl = (String)extraInfo.get("actionUrl");
        appActionUrl = (String)extraInfo.get("appActionUrl");
        // A String such as "false" is not a Boolean and is ignored here.
        Object confirm = extraInfo.get("isConfirm");
        if (confirm instanceof Boolean) {
            isConfirm = (Boolean) confirm;
        }
        return this;
    }

    @Override
    public HashMap<String, Object> toMap(HashMap<String, Object> extraInfo) {
        // A given map is filled in place and returned, so its other keys survive and these 23 are
        // overwritten; a null argument gets a new map.
        if (extraInfo == null) {
            extraInfo = new HashMap<>();
        }
        // Null fields are stored as null entries, which fromMap reads back as null.
        extraInfo.put("sellerId", sellerId);
        extraInfo.put("buyserUserId", buyserUserId);
        extraInfo.put("pcTxt", pcTxt);
        extraInfo.put("title", title);
        extraInfo.put("brandId", brandId);
        extraInfo.put("changeTxt", changeTxt);
        extraInfo.put("orderId", orderId);
        extraInfo.put("orderIcon", orderIcon);
        extraInfo.put("orderTitle", orderTitle);
        extraInfo.put("orderPrice", orderPrice);
        extraInfo.put("orderCount", orderCount);
        extraInfo.put("addrUserName", addrUserName);
        extraInfo.put("addrDetail1", addrDetail1);
        extraInfo.put("addrDetail2", addrDetail2);
        extraInfo.put("addrCity", addrCity);
        extraInfo.put("addrCountry", addrCountry);
        extraInfo.put("addrPhone", addrPhone);
        extraInfo.put("viewAPPUrl4Buyer", viewAPPUrl4Buyer);
        extraInfo.put("viewPCUrl4Buyer", viewPCUrl4Buyer);
        extraInfo.put("action", action);
        extraInfo.put("actionUrl", actionUrl);
        // Stored as a Boolean through autoboxing, the one form the instanceof check in fromMap
        // accepts.
        extraInfo.put("isConfirm", isConfirm);
        extraInfo.put("appActionUrl", appActionUrl);
        return extraInfo;
    }
}
