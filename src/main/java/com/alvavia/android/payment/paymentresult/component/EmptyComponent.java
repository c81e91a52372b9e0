/*
 * Wraps a JSON component and exposes three string fields from it (button URL, image and title
 * text), each read through PaymentFieldUtils with an empty-string default when the field is
 * absent.
 */
package com.alvavia.android.payment.paymentresult.component;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.utils.PaymentFieldUtils;

/**
 * Feature: 空页面的组件
 */

@Deprecated
public class EmptyComponent extends Component {

    private static final long serialVersionUID = -5656722779292223673L;

    public EmptyComponent(JSONObject json) {
        super(json);
    }

    public String getClickUrl()
    {
        return PaymentFieldUtils.getString("buttonUrl",
                "", getFields());
    }

    public String getImg() {
        return PaymentFieldUtils.getString("img", "", getFields());
    }

    /**
     * The message comes from the title field, not from a field named message.
     */
    public String getMessage() {
        return PaymentFieldUtils.getString("title", "", getFields());
    }
}
