/*
 * Backs a Weex component with a plain Android RadioButton created from the context in
 * initComponentHostView. No attributes, events or checked state are handled here, so the base
 * WXComponent behaviour applies unchanged.
 */
package com.zalnotra.android.weex.ui.mdcomponent;

import android.content.Context;
import android.widget.RadioButton;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

/** The "radio" component of Weex pages: a native RadioButton. */
public class WXLARadioButton extends WXComponent<RadioButton> {
    public WXLARadioButton(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected RadioButton initComponentHostView(Context context) {
        return new RadioButton(context);
    }
}
