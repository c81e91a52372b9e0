/*
 * Exposes place-order details as values read straight from the JSON fields on every call, so each
 * getter reflects the current fields. The class keeps no state of its own. The only write puts an
 * external token into those same fields, where later readers of the fields object can see it.
 */
package com.alvavia.android.payment.core.component;

import com.alibaba.fastjson.JSONObject;

public class PlaceOrderComponent extends ArisePaymentBaseComponent {

    public PlaceOrderComponent(JSONObject fields) {
        super(fields);
        // Runs reload on the same fields object right after the super constructor. This class
        // overrides nothing and caches nothing, so any effect comes from the inherited reload.
        reload(fields);
    }

    public String getMerchantName() {
        return this.getString("merchantName");
    }

    public String getTimeLimit() {
        return this.getString("timeLimit");
    }

    public String getTimeStamp() {
        return this.getString("timeStamp");
    }

    public String getVersion() {
        return this.getString("version");
    }

    public String getTitle() {
        return this.getString("title");
    }

    public String getActionTip() {
        return this.getString("actionTip");
    }

    public String getPayCurrency() {
        return this.getString("payCurrency");
    }

    public String getPayAmount() {
        // The amount comes back as the raw string, with no numeric parsing or currency formatting
        // here.
        return this.getString("payAmount");
    }

    public String getPaymentIcon() {
        return this.getString("paymentIcon");
    }

    public String getCard() {
        return this.getString("card");
    }

    public String getPaymentRetry() {
        return this.getString("paymentRetry");
    }

    public boolean isIconLastPlaced() {
        // Defaults to false when the key is absent; note that the JSON key itself carries the "is"
        // prefix.
        return this.getBoolean("isIconLastPlaced", false);
    }

    public void setExternalToken(String externalToken){
        // Skipped silently when fields is null; otherwise it replaces any earlier token.
        if(fields != null) fields.put("externalToken", externalToken);
    }
}
