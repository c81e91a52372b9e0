/*
 * Backs a Weex component with a plain Android CheckBox created from the context in
 * initComponentHostView. No attributes, events or checked state are handled here, so the base
 * WXComponent behaviour applies unchanged.
 */
package com.zalnotra.android.weex.ui.mdcomponent;

import android.content.Context;
import android.widget.CheckBox;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

/** The "checkbox" component of Weex pages: a native CheckBox. */
public class WXLACheckBox extends WXComponent<CheckBox> {
    public WXLACheckBox(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected CheckBox initComponentHostView(Context context) {
        return new CheckBox(context);
    }
}
