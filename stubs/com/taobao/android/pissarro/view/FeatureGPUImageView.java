// Stands in for com.taobao.android.pissarro.view.FeatureGPUImageView of the Pissarro photo picker SDK, which the first commit uses but does not hold.
package com.taobao.android.pissarro.view;

public class FeatureGPUImageView extends android.widget.FrameLayout {
    public FeatureGPUImageView(android.content.Context context) {
        super(context);
    }

    public FeatureGPUImageView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public FeatureGPUImageView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private android.graphics.Bitmap _image;
    private Object _mode;
    private float _ratio;
    private Object _scaleType;
    private final java.util.List<Object> _items = new java.util.ArrayList<>();

    public static class Mode {
    }

    public void addFeature(Object p0) {
        if (p0 != null && !_items.contains(p0)) {
            _items.add(p0);
        }
    }

    public android.graphics.Bitmap captureImage() {
        return null;
    }

    public Object getMode() {
        return _mode;
    }

    public void setImage(android.graphics.Bitmap p0) {
        _image = p0;
    }

    public void setMode(Object p0) {
        _mode = p0;
    }

    public void setRatio(float p0) {
        _ratio = p0;
    }

    public void setScaleType(Object p0) {
        _scaleType = p0;
    }
}
