/*
 * Holds the eight string fields of a wallet rebate card and copies them to and from a string-keyed
 * map. fromMap fills this same instance and returns it, or returns null for a null map. toMap
 * writes each field back under the key fromMap read it from, so the two methods use the same key
 * set.
 */
package com.zalnotra.msg.ui.component.messageflow.message.walletrebate;

import com.zalnotra.msg.ui.component.messageflow.message.MessageContent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class WalletRebateCard implements MessageContent, Serializable {

    public String rebateName;

    public String description;

    public String amount;

    public String currencyCode;

    public String expireTime;

    public String nation;

    public String buyerUserId;

    public String transId;

    @Override
    public WalletRebateCard fromMap(Map<String, Object> map) {
        if (map == null) {
            return null;
        } else {
            rebateName = (String) map.get("rebateName");
            description = (String) map.get("description");
            amount = (String) map.get("amount");
            currencyCode = (String) map.get("currencyCode");
            expireTime = (String) map.get("expireTime");
            nation = (String) map.get("nation");
            buyerUserId = (String) map.get("buyerUserId");
            transId = (String) map.get("transId");
            return this;
        }
    }

    @Override
    public HashMap<String, Object> toMap(HashMap<String, Object> map) {
        // A null argument gets a fresh map; otherwise the caller's map is filled in place and
        // returned, overwriting any entries with these keys, and null fields are stored as null
        // values.
        if (map == null) {
            map = new HashMap<String, Object>();
        }
        map.put("rebateName", rebateName);
        map.put("description", description);
        map.put("amount", amount);
        map.put("currencyCode", currencyCode);
        map.put("expireTime", expireTime);
        map.put("nation", nation);
        map.put("buyerUserId", buyerUserId);
        map.put("transId", transId);

        return map;
    }
}
