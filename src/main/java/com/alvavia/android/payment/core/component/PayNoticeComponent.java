/*
 * Reads a payment notice's title, state and hide flag straight from the component's JSON fields.
 */
package com.alvavia.android.payment.core.component;

import com.alibaba.fastjson.JSONObject;

public class PayNoticeComponent extends ArisePaymentBaseComponent {

    public PayNoticeComponent(JSONObject fields) {
        super(fields);
    }

    public String getTitle() {
        return getString("title");
    }

    public String getState() {
        return getString("state");
    }

    public boolean isHide() {
        // Only the exact text "true" hides the notice; a missing key or other text such as "TRUE"
        // leaves it shown.
        return "true".equals(getString("hide"));
    }
}
