/*
 * Item row data: the raw JSON item, the LazTradeEngine passed in and a mutable selected-item id.
 * It reports VIEW_TYPE_ITEM, so PortalAdapter inflates the item layout and hands the row the
 * shared listener.
 */
package com.alvavia.android.payment.payment.portal.model;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;

public class PortalItemModel implements PortalModel {

    public LazTradeEngine engine;
    public JSONObject item;
    //选中项id
    public String selectedItemId;

    public PortalItemModel(LazTradeEngine engine, JSONObject item, String selectedItemId) {
        this.engine = engine;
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
        return PortalModel.VIEW_TYPE_ITEM;
    }
}
