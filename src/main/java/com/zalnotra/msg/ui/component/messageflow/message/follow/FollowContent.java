/*
 * Carries the fields of a follow card message and converts them to and from a string-keyed map.
 * fromMap fills this same instance in place and returns it. For a null map it returns null and
 * leaves the fields unchanged. toMap writes the same ten keys back out, creating a map when none
 * is given, so a fromMap/toMap round trip keeps every field.
 */
package com.zalnotra.msg.ui.component.messageflow.message.follow;

import com.zalnotra.msg.ui.component.messageflow.message.MessageContent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FollowContent implements Serializable, MessageContent {
    public String desc;
    public String iconUrl;
    public String title;
    public String sellerId;
    public String shopId;
    public String targetUserId;
    public String mallIconUrl;
    public String action;
    public String actionUrl;
    public String sellerUserId;

    public FollowContent fromMap(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        // Each value is cast to String, so a missing key gives null and a non-String value throws
        // ClassCastException.
        this.desc = (String) map.get("desc");
        this.iconUrl = (String) map.get("iconUrl");
        this.title = (String) map.get("title");
        this.sellerId = (String) map.get("sellerId");
        this.shopId = (String) map.get("shopId");
        this.mallIconUrl = (String) map.get("mallIconUrl");
        this.targetUserId = (String) map.get("targetUserId");
        this.action = (String) map.get("action");
        this.actionUrl = (String) map.get("actionUrl");
        this.sellerUserId = (String) map.get("sellerUserId");
        return this;
    }

    public HashMap<String, Object> toMap(HashMap<String, Object> map) {
        if (map == null) {
            // A supplied map is written into and returned, so entries under these ten keys are
            // overwritten and any other keys are kept.
            map = new HashMap<>();
        }
        map.put("title", title);
        map.put("desc", desc);
        map.put("iconUrl", iconUrl);
        map.put("sellerId", sellerId);
        map.put("shopId", shopId);
        map.put("targetUserId", targetUserId);
        map.put("mallIconUrl", mallIconUrl);
        map.put("action", action);
        map.put("actionUrl", actionUrl);
        map.put("sellerUserId", sellerUserId);
        return map;
    }
}
