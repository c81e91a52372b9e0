// Stands in for com.taobao.tbliveweexvideo.TBLiveWeexVideoComponent of an outside SDK.
package com.taobao.tbliveweexvideo;

public class TBLiveWeexVideoComponent extends com.taobao.weex.ui.component.WXComponent<android.widget.FrameLayout> {
    public TBLiveWeexVideoComponent() {
    }
}
