/*
 * Reads a group action's "btn" name and "text" label from JSON. The delete and wishlist checks
 * compare the name exactly and return false when it is missing.
 */
package com.alvavia.android.trade.core.mode.entity;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class GroupOperate implements Serializable {

    private JSONObject data;

    public GroupOperate(JSONObject jsonObject) {
        this.data = jsonObject;
    }

    public String getActionName() {
        if (data != null && data.containsKey("btn")) {
            return data.getString("btn");
        } else {
            return null;
        }
    }

    public String getActionText() {
        if (data != null && data.containsKey("text")) {
            return data.getString("text");
        } else {
            return null;
        }
    }

    public boolean isDeleteAction(){
        return "delete".equals(getActionName());
    }

    public boolean isWishlistAction() {
        return "wishlist".equals(getActionName());
    }
}
