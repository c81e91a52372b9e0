/*
 * Payment method component that reads its title and can mark itself by setting back to true in its
 * fields.
 */
package com.alvavia.android.payment.core.component;

import com.alibaba.fastjson.JSONObject;

public class PayMethodComponent extends ArisePaymentBaseComponent {

    public PayMethodComponent(JSONObject fields) {
        super(fields);
    }

    public String getTitle(){
        return getString("title");
    }

    public void setBackTrue(){
        // Stores the string "true", not a boolean, and needs the fields object to be present.
        getFields().put("back","true");
    }

}
