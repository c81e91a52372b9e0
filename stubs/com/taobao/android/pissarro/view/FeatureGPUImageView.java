// Stands in for com.taobao.android.pissarro.view.FeatureGPUImageView of the Pissarro photo picker SDK.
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
    private Mode _mode = Mode.NONE;
    private float _ratio;
    private Object _scaleType;
    private final java.util.List<Object> _items = new java.util.ArrayList<>();

    /** Touch mode of the view: no drawing, graffiti strokes or mosaic strokes. */
    public enum Mode {
        NONE,
        GRAFFITI,
        MOSAIC
    }

    public void addFeature(Object feature) {
        if (feature != null && !_items.contains(feature)) {
            _items.add(feature);
        }
    }

    public android.graphics.Bitmap captureImage() {
        return null;
    }

    public Mode getMode() {
        return _mode;
    }

    private jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter _filter;

    public void setFilter(jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter filter) {
        _filter = filter;
    }

    public jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter getFilter() {
        return _filter;
    }

    public void setImage(android.graphics.Bitmap image) {
        _image = image;
    }

    public void setMode(Mode mode) {
        _mode = mode != null ? mode : Mode.NONE;
    }

    public void setRatio(float ratio) {
        _ratio = ratio;
    }

    public void setScaleType(Object scaleType) {
        _scaleType = scaleType;
    }
}
