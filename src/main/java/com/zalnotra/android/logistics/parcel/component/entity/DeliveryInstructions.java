/*
 * Wraps the delivery-instructions JSON object and reads its title, string list, action button and
 * slot page info, returning null whenever the object or key is missing. The object is held by
 * reference, so setSlotPageInfo writes into the same JSON that getData hands out.
 */
package com.zalnotra.android.logistics.parcel.component.entity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeliveryInstructions implements Serializable {

    private JSONObject data;

    public DeliveryInstructions(JSONObject json) {
        data = json;
    }

    public JSONObject getData() {
        return data;
    }

    /**
     * Copies the toString of each array element into a new list. A missing list key gives null,
     * while an empty array gives an empty list.
     */
    public List<String> getItems() {
        if (data != null && data.containsKey("list")) {
            List<String> items = new ArrayList<>();
            JSONArray array = data.getJSONArray("list");
            for (int i = 0; i < array.size(); i++) {
                items.add(array.get(i).toString());
            }
            return items;
        } else {
            return null;
        }
    }

    public String getSlotPageInfo() {
        return data != null && data.containsKey("slotPageInfo") ? data.getString("slotPageInfo") : null;
    }

    /**
     * The value is stored as a JSON object, but getSlotPageInfo reads it back as its JSON text.
     * Nothing happens when no object is wrapped.
     */
    public void setSlotPageInfo(JSONObject json) {
        if (data != null) {
            data.put("slotPageInfo", json);
        }
    }

    public String getTitle() {
        return data != null && data.containsKey("title") ? data.getString("title") : null;
    }

    public ActionButton getUpdateButton() {
        if (data != null && data.containsKey("actionButton")) {
            return new ActionButton(data.getJSONObject("actionButton"));
        } else {
            return null;
        }
    }
}
