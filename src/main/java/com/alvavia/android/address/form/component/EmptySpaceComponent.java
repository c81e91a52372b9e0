/*
 * Spacer row whose only setting is its height, read from the "height" field with 12 when absent.
 */
package com.alvavia.android.address.form.component;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;

public class EmptySpaceComponent extends Component {
    public EmptySpaceComponent(JSONObject fields) {
        super(fields);
    }

    public int getSpaceHeight(){
        return getInt("height",12);
    }
}
