/*
 * Adds no fields or behavior of its own, giving a feedback block a distinct component type over
 * ArisePaymentBaseComponent.
 */
package com.alvavia.android.payment.paymentquery.component.biz;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.core.component.ArisePaymentBaseComponent;

public class FeedbackComponent extends ArisePaymentBaseComponent {

    private static final long serialVersionUID = -8396641564285209867L;

    public FeedbackComponent(JSONObject fields) {
        super(fields);
    }
}
