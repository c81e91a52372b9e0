package com.alvavia.android.trade.core.component;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;

/**
 * The payment method card of checkout; its paymentMethodList holds the options and the action
 * that opens the payment method page.
 */
public class PaymentCardComponent extends Component {
    public PaymentCardComponent(JSONObject data) {
        super(data);
    }

    public JSONObject getPaymentMethodList() {
        // Null when there are no fields or no paymentMethodList object.
        return fields == null ? null : fields.getJSONObject("paymentMethodList");
    }
}
