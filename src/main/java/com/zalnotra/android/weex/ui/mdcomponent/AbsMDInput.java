package com.zalnotra.android.weex.ui.mdcomponent;

public class AbsMDInput {

    // CTOR(com.taobao.weex.WXSDKInstance,com.taobao.weex.ui.component.WXVContainer,com.taobao.weex.ui.action.BasicComponentData)
    public AbsMDInput(com.taobao.weex.WXSDKInstance p0, com.taobao.weex.ui.component.WXVContainer p1, com.taobao.weex.ui.action.BasicComponentData p2) {
    }
}
