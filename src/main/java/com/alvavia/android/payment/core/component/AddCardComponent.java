/*
 * Wraps the JSON fields of an add-card component and takes every field accessor and writer from
 * the shared payment base component.
 */
package com.alvavia.android.payment.core.component;

import com.alibaba.fastjson.JSONObject;

public class AddCardComponent extends ArisePaymentBaseComponent{
    public final static String SUB_SERVICE_OPTION_MIX_CARD = "MIXEDCARD";

    public AddCardComponent(JSONObject data) {
        super(data);
    }
}
