// Stands in for com.taobao.tbliveweexvideo.TBLiveWeexVideoComponent of an outside SDK, which the first commit uses but does not hold.
package com.taobao.tbliveweexvideo;

public class TBLiveWeexVideoComponent extends com.taobao.weex.ui.component.WXComponent<android.widget.FrameLayout> {
    public TBLiveWeexVideoComponent() {
    }
}
