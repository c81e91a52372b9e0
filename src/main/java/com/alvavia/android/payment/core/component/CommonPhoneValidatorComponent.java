/*
 * Component for phone validation data that adds no behaviour of its own: construction and reload
 * simply hand the JSON fields on to the framework Component.
 */
package com.alvavia.android.payment.core.component;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;

public class CommonPhoneValidatorComponent extends Component {

    public CommonPhoneValidatorComponent(JSONObject fields) {
        super(fields);
    }

    @Override
    public void reload(JSONObject fields) {
        super.reload(fields);
    }
}
