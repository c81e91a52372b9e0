// Stands in for com.taobao.android.pissarro.photoview.PhotoView of the Pissarro photo picker SDK, which the first commit uses but does not hold.
package com.taobao.android.pissarro.photoview;

public class PhotoView {
    public PhotoView() {
    }

    private Object _onViewTapListener;
    private Object _scaleType;

    public PhotoView(android.content.Context p0, Object p1) {
    }

    public Object setLayoutParams(Object p0) {
        return null;
    }

    public void setOnViewTapListener(Object p0) {
        _onViewTapListener = p0;
    }

    public void setScaleType(Object p0) {
        _scaleType = p0;
    }
}
