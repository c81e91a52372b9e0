/*
 * Phone-input row data: the raw JSON item, whose fields and validate objects PortalInputViewHolder
 * reads in bind, plus a mutable selected-item id. It reports VIEW_TYPE_INPUT.
 */
package com.alvavia.android.payment.payment.portal.model;

import com.alibaba.fastjson.JSONObject;

public class PortalInputModel implements PortalModel {

    public JSONObject item;
    //选中项id
    public String selectedItemId;

    public PortalInputModel(JSONObject item, String selectedItemId) {
        this.item = item;
        this.selectedItemId = selectedItemId;
    }

    public String getSelectedItemId() {
        return selectedItemId;
    }

    public void setSelectedItemId(String selectedItemId) {
        this.selectedItemId = selectedItemId;
    }

    @Override
    public int getViewType() {
        return PortalModel.VIEW_TYPE_INPUT;
    }
}
