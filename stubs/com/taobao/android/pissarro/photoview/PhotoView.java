// Stands in for com.taobao.android.pissarro.photoview.PhotoView of the Pissarro photo picker SDK, which the first commit uses but does not hold.
package com.taobao.android.pissarro.photoview;

public class PhotoView extends android.widget.ImageView {
    public PhotoView(android.content.Context context) {
        super(context);
    }

    public PhotoView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private Object _onViewTapListener;
    private Object _scaleType;

    public void setOnViewTapListener(Object p0) {
        _onViewTapListener = p0;
    }

    public void setScaleType(Object p0) {
        _scaleType = p0;
    }
}
