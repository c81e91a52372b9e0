/*
 * Image view that keeps its constructor arguments so it can pass them to a CustomRoundRectFeature
 * when one is attached. addRoundRectFeature calls clearFeatures before adding the feature.
 */
package com.zalnotra.android.videoproduction.ui.seekLine;

import android.content.Context;
import android.util.AttributeSet;

import com.zalnotra.android.uikit.view.image.TUrlImageView;

public class CustomRoundUrlImageView extends TUrlImageView {

    private Context context;
    private AttributeSet attrs;
    private int defStyle;

    public CustomRoundUrlImageView(Context context) {
        this(context, null);
    }

    public CustomRoundUrlImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRoundUrlImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.attrs = attrs;
        this.defStyle = defStyle;
    }

    public void addRoundRectFeature(CustomRoundRectFeature customRoundRectFeature){
        clearFeatures();
        addFeature(customRoundRectFeature);
        // Runs after addFeature. The layout pass requested through setHost is only scheduled, so
        // the feature's paints and paths exist before afterOnLayout uses them.
        customRoundRectFeature.constructor(context,attrs,defStyle);

    }
}
