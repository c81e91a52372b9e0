/*
 * Wraps the root JSON node as a component by passing the data straight to the base constructor.
 */
package com.zalnotra.android.logistics.parcel.component.basic;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;

public class RootComponent extends Component {

    public RootComponent(JSONObject data) {
        super(data);
    }

}
