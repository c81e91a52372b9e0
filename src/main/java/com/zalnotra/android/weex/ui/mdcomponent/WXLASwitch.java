/*
 * Backs a Weex component with a plain Android Switch created from the context in
 * initComponentHostView. No attributes, events or on/off state are handled here, so the base
 * WXComponent behaviour applies unchanged.
 */
package com.zalnotra.android.weex.ui.mdcomponent;

import android.content.Context;
import android.widget.Switch;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

/** The "switch" component of Weex pages: a native Switch. */
public class WXLASwitch extends WXComponent<Switch> {
    public WXLASwitch(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected Switch initComponentHostView(Context context) {
        return new Switch(context);
    }
}
