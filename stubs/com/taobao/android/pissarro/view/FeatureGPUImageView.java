// Stands in for com.taobao.android.pissarro.view.FeatureGPUImageView of the Pissarro photo picker SDK, which the first commit uses but does not hold.
package com.taobao.android.pissarro.view;

public class FeatureGPUImageView {
    public FeatureGPUImageView() {
    }

    private android.graphics.Bitmap _image;
    private Object _mode;
    private Object _onClickListener;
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

    public int getHeight() {
        return 0;
    }

    public Object getMode() {
        return _mode;
    }

    public int getWidth() {
        return 0;
    }

    public void postInvalidate() {
    }

    public void setImage(android.graphics.Bitmap p0) {
        _image = p0;
    }

    public void setMode(Object p0) {
        _mode = p0;
    }

    public void setOnClickListener(Object p0) {
        _onClickListener = p0;
    }

    public void setRatio(float p0) {
        _ratio = p0;
    }

    public void setScaleType(Object p0) {
        _scaleType = p0;
    }
}
