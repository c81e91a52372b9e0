/*
 * Wraps the JSON of one reversible entry of an order and reads its fields on demand; each getter
 * returns null or false when data is null or the key is missing. ReversibleActionHelper branches
 * on status (enable or disable), step (cancel selects the cancel flow) and the action and
 * paymentPendingCancel flags. It also puts the trade order and line ids into page queries and
 * opens link on the detail path.
 */
package com.zalnotra.android.order_manager.core.component.entity;

import androidx.preference.f_2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class Reversible implements Serializable {
    private JSONObject data;

    public Reversible(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return this.data;
    }

    public String getStatus() {
        return this.data != null && this.data.containsKey("status") ? f_2.m("status", null, this.data) : null;
    }

    public String getStep() {
        return this.data != null && this.data.containsKey("step") ? f_2.m("step", null, this.data) : null;
    }

    public String getReverseOrderId() {
        return this.data != null && this.data.containsKey("reverseOrderId") ? f_2.m("reverseOrderId", null, this.data) : null;
    }

    public String getLink() {
        return this.data != null && this.data.containsKey("link") ? f_2.m("link", null, this.data) : null;
    }

    public String getTradeOrderLineId() {
        return this.data != null && this.data.containsKey("tradeOrderLineId") ? f_2.m("tradeOrderLineId", null, this.data) : null;
    }

    /**
     * Checked by ReversibleActionHelper for bundle clicks and passed to the combined dialog by
     * CombinedDialogContract; false when missing.
     */
    public boolean getPaymentPendingCancel() {
        return this.data != null && this.data.containsKey("paymentPendingCancel")
                && f_2.h(this.data, "paymentPendingCancel");
    }

    public boolean isAction() {
        return this.data != null && this.data.containsKey("action") && f_2.h(this.data, "action");
    }

    public String getTradeOrderId() {
        return this.data != null && this.data.containsKey("tradeOrderId") ? f_2.m("tradeOrderId", null, this.data) : null;
    }

    public JSONArray getDialogInfo() {
        return this.data != null && this.data.containsKey("dialogInfo") ? f_2.j(this.data, "dialogInfo") : null;
    }

    public String getDesc() {
        return this.data != null && this.data.containsKey("desc") ? f_2.m("desc", null, this.data) : null;
    }

    public boolean getButton() {
        return this.data != null && this.data.containsKey("button") && f_2.h(this.data, "button");
    }
}
