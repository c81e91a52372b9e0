/*
 * Wraps one bottom-button JSON entry. It caches the autoJump flag (false when absent), the text
 * and the url, and keeps the original object so setClicked can write back into it.
 */
package com.alvavia.android.payment.paymentquery.bean;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.utils.PaymentFieldUtils;

public class BottomButton {

    private boolean autoJump;

    private String text;

    private String url;

    private JSONObject data;

    public BottomButton(JSONObject data) {
        this.data = data;
        this.autoJump = PaymentFieldUtils.getBoolean(data, "autoJump", false);
        this.text = PaymentFieldUtils.getString("text", null, data);
        this.url = PaymentFieldUtils.getString("url", null, data);
        PaymentFieldUtils.getBoolean(data, "clicked", false);
    }

    public final boolean isAutoJump() {
        return autoJump;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Writes into the same JSONObject that was passed to the constructor, so holders of that JSON
     * see the flag. The cached fields are left untouched.
     */
    public void setClicked(boolean clickState) {
        if (data != null) {
            data.put("clicked", clickState);
        }
    }

}
