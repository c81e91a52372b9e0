/*
 * Wraps a JSON node as a component through the base constructor and adds no accessors of its own.
 */
package com.zalnotra.android.logistics.parcel.component.basic;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;

public class StickyBottonComponent extends Component {
    public StickyBottonComponent(JSONObject jsonObject) {
        super(jsonObject);
    }
}
