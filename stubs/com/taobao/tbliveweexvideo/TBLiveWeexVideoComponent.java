// Stands in for com.taobao.tbliveweexvideo.TBLiveWeexVideoComponent of an outside SDK, which the first commit uses but does not hold.
package com.taobao.tbliveweexvideo;

public class TBLiveWeexVideoComponent {
    public TBLiveWeexVideoComponent() {
    }
}
