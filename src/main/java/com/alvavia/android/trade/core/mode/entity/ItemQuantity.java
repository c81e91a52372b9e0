/*
 * Wraps one item's quantity-selector JSON from the order page and reads its settings through typed
 * getters. Each getter returns a fixed default when the object is null or the key is absent. The
 * only write, setQuantity, puts a new count back into the same JSONObject, so a later getQuantity,
 * or any other holder of that object, sees the change.
 */
package com.alvavia.android.trade.core.mode.entity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 下单页 每个商品的数量选择组件 属性对象
 */
public class ItemQuantity implements Serializable {

    /**
     * Backing JSON object held by reference; when it is null, every getter falls back to its
     * default.
     */
    private JSONObject data;

    public ItemQuantity(JSONObject data) {
        this.data = data;
    }


    public boolean autoOptions(){
        if (data != null && data.containsKey("autoOptions"))
            return data.getBooleanValue("autoOptions");
        return false;
    }

    public boolean canEditNum(){
        if (data != null && data.containsKey("numEditable"))
            return data.getBooleanValue("numEditable");
        return false;
    }


    /**
     * Defaults to 0, while quantity, min, max and step default to 1.
     */
    public int getActualQuantity(){
        if (data != null && data.containsKey("actualQuantity"))
            return data.getIntValue("actualQuantity");
        return 0;
    }

    /**
     * With no "max" and no "min" key both bounds default to 1, so the only selectable value is 1.
     */
    public int getMax() {
        if (data != null && data.containsKey("max"))
            return data.getIntValue("max");
        return 1;
    }

    public String getMaxTips() {
        if (data != null && data.containsKey("maxTextInfo"))
            return data.getString("maxTextInfo");
        return null;
    }


    public int getMin() {
        if (data != null && data.containsKey("min"))
            return data.getIntValue("min");
        return 1;
    }

    public String getMinTips() {
        if (data != null && data.containsKey("minTextInfo"))
            return data.getString("minTextInfo");
        return null;
    }

    /**
     * Copies each array element as a string into a new list. Returns null, not an empty list, when
     * the key is missing or its value is null, so callers must check for null.
     */
    public List<String> getOptions(){
        if (data != null && data.containsKey("options")) {
            JSONArray array = data.getJSONArray("options");
            if(array!=null){
                List<String> list = new ArrayList<>();
                for(int i=0;i<array.size();i++)
                    list.add(array.getString(i));
                return list;
            }
        }
        return null;
    }

    public int getQuantity(){
        if (data != null && data.containsKey("quantity"))
            return data.getIntValue("quantity");
        return 1;
    }

    public String getQuantityPrefix(){
        if (data != null && data.containsKey("qtyPrefix"))
            return data.getString("qtyPrefix");
        return null;
    }
    public int getStep(){
        if (data != null && data.containsKey("step"))
            return data.getIntValue("step");
        return 1;
    }

    public boolean isEditable(){
        if (data != null && data.containsKey("editable"))
            return data.getBooleanValue("editable");
        return false;
    }

    /**
     * Writes into the backing JSON object rather than a field, so getQuantity returns the new
     * value straight away.
     */
    public void setQuantity(int num){
        this.data.put("quantity", num);
    }

    public boolean showOptions(){
        if (data != null && data.containsKey("showOptions"))
            return data.getBooleanValue("showOptions");
        return false;
    }
}
