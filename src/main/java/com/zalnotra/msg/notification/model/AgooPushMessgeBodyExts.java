package com.zalnotra.msg.notification.model;

import com.alibaba.fastjson.JSONObject;

/**
 * Exposes typed getters over a fastjson map of extension keys, and each getter reads one fixed
 * key. The String getters return null when a key is absent, while getPriority turns a missing or
 * unreadable value into 0.
 */
public class AgooPushMessgeBodyExts extends JSONObject {

    public static final String PUBLIC_ACCOUNT_ID_PROMOTIONS = "1001";
    public static final String PUBLIC_ACCOUNT_ID_ORDER = "1002";
    public static final String PUBLIC_ACCOUNT_ID_ALERTS = "1003";

    public String getBuyerUserId() {
        return getString("buyerUserId");
    }

    public String getSellerId() {
        return getString("sellerId");
    }

    public String getSessionViewId() {
        return getString("sessionViewId");
    }

    public String getCusLayout() {
        return getString("cusLayout");
    }

    public String getType() {
        return getString("type");
    }

    public String getFrom() {
        return getString("from");
    }

    public String getLiveActivityEvent() {
        return getString("liveActivityEvent");
    }

    public String getDirection() {
        return getString("direction");
    }

    /**
     * Reads the key collapseId, which is the same key that AgooPushMessage.safeFixImId writes.
     */
    public String getCollapsedId() {
        return getString("collapseId");
    }

    public String getPublicAccountId() {
        return getString("publicAccountId");
    }

    public String getAccountId() {
        return getString("accountId");
    }

    public String getMessageId() {
        return getString("messageId");
    }

    public String getSendTime() {
        return getString("sendTime");
    }

    public String getNotifylog() {
        return getString("notifylog");
    }

    /**
     * fastjson's getIntValue gives 0 for a missing key and converts numeric strings. Any exception
     * during conversion, such as one for non-numeric text, is swallowed and 0 is returned, so
     * callers never see a failure here.
     */
    public int getPriority() {
        try {
            return getIntValue("priority");
        } catch (Exception e) {
            //nothing todo
        }
        return 0;
    }

    public String getUserId() {
        return getString("userId");
    }

    public String getSilent() {
        return getString("silent");
    }
}
