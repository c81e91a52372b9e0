/*
 * Holds a pay-again action read from one JSON object: its text, action type, url and a submit flag
 * that defaults to false.
 */
package com.alvavia.android.payment.paymentquery.bean;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.utils.PaymentFieldUtils;

import java.io.Serializable;

public class PayAgain implements Serializable {

    private static final long serialVersionUID = 4939790926291023106L;

    private String actionType;

    private String text;

    private String url;

    private boolean submit;

    private JSONObject data;

    public PayAgain(JSONObject data) {
        this.data = data;
        this.text = PaymentFieldUtils.getString("text", null, data);
        this.actionType = PaymentFieldUtils.getString("actionType", null, data);
        this.url = PaymentFieldUtils.getString("url", null, data);
        this.submit = PaymentFieldUtils.getBoolean(data, "submit", false);
    }

    public String getActionType() {
        return actionType;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Updates both the cached flag and the JSONObject passed to the constructor, so the new state
     * shows up wherever that JSON is held. When that object is null, only the field changes.
     */
    public void setSubmit(boolean submitState) {
        this.submit = submitState;
        if (data != null) {
            data.put("submit", submitState);
        }
    }
}
