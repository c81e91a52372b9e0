/*
 * Result-action component for a placed order that only reuses the base component's JSON field
 * accessors.
 */
package com.alvavia.android.payment.core.component;

import com.alibaba.fastjson.JSONObject;

public class PlaceOrderResultActionComponent extends ArisePaymentBaseComponent {


    public PlaceOrderResultActionComponent(JSONObject data) {
        super(data);
    }
}
