/*
 * Holds the fields of a red packet message card and copies them to and from a string-keyed map
 * whose keys equal the field names, so fromMap and toMap round-trip the same seven values.
 */
package com.zalnotra.msg.ui.component.messageflow.message.redpack;

import com.zalnotra.msg.ui.component.messageflow.message.MessageContent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RedPacketCard implements MessageContent, Serializable {

      public String title;
      public String text;
      public String seal;
      public String collected;

      public String actionCode;
      public String sellerId;
      public String sellerMasterUserId;

    /**
     * Overwrites every field from the map, so an absent key resets that field to null. A
     * non-String value throws ClassCastException, and a null map returns null without touching
     * this object.
     */
    public RedPacketCard fromMap(Map<String, Object> map) {

        if (map == null) return null;
        title = (String) map.get("title");
        text = (String) map.get("text");
        seal = (String) map.get("seal");
        collected = (String) map.get("collected");
        actionCode = (String) map.get("actionCode");
        sellerId = (String) map.get("sellerId");
        sellerMasterUserId = (String) map.get("sellerMasterUserId");

        return this;
    }

    /**
     * Reuses a non-null map, overwriting only these seven keys and keeping any others; null fields
     * are stored as null values.
     */
    public HashMap<String, Object> toMap(HashMap<String, Object> map) {

        if (map == null) {
            map = new HashMap<String, Object>();
        }

        map.put("title", title);
        map.put("text", text);
        map.put("seal", seal);
        map.put("collected", collected);
        map.put("actionCode", actionCode);
        map.put("sellerId", sellerId);
        map.put("sellerMasterUserId", sellerMasterUserId);

        return map;
    }
}
