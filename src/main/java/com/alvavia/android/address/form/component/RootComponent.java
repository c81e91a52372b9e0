/*
 * Plain component type for the root node, adding nothing to the base Component.
 */
package com.alvavia.android.address.form.component;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;

public class RootComponent extends Component {

    public RootComponent(JSONObject fields) {
        super(fields);
    }
}
