package com.taobao.tbliveweexvideo;

// Stands in for com.taobao.tbliveweexvideo.TBLiveWeexVideoComponent of an outside SDK, which the first commit uses but does not hold.
public class TBLiveWeexVideoComponent {
    public TBLiveWeexVideoComponent() {
    }
}
