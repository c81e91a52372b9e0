/*
 * Payment method body component that only reuses the base component's JSON field accessors and
 * writers.
 */
package com.alvavia.android.payment.core.component;

import com.alibaba.fastjson.JSONObject;

public class PayMethodBodyComponent extends ArisePaymentBaseComponent {

    public PayMethodBodyComponent(JSONObject fields) {
        super(fields);
    }
}
