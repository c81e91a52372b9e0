// Stand-in for Weex's WXBasicComponent: the data side of a component (its ref, type and
// attributes).
package com.taobao.weex.ui.component.basic;

import android.view.View;

import com.taobao.weex.ui.action.BasicComponentData;

import java.util.HashMap;
import java.util.Map;

public abstract class WXBasicComponent<T extends View> {
    private final BasicComponentData basicComponentData;

    public WXBasicComponent(BasicComponentData basicComponentData) {
        this.basicComponentData = basicComponentData;
    }

    public BasicComponentData getBasicComponentData() {
        return basicComponentData;
    }

    /** The component's attributes (empty when it has no data). */
    public Map<String, Object> getAttrs() {
        return basicComponentData != null ? basicComponentData.getAttrs() : new HashMap<>();
    }

    public String getRef() {
        return basicComponentData != null ? basicComponentData.getRef() : null;
    }

    public String getComponentType() {
        return basicComponentData != null ? basicComponentData.getComponentType() : null;
    }
}
