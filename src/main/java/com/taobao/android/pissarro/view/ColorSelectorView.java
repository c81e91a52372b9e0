package com.taobao.android.pissarro.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * A row of ColorView swatches of which one is highlighted at a time; a click highlights the
 * swatch and reports its color to the OnColorSelectedListener.
 */
public class ColorSelectorView extends LinearLayout {

    /**
     * Swatch colors in display order; the first is highlighted initially.
     */
    private static final int[] COLORS = new int[]{
            Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE, Color.MAGENTA
    };

    private OnColorSelectedListener mListener;
    private ColorView mHighLight;

    public ColorSelectorView(Context context) {
        this(context, null);
    }

    public ColorSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Each swatch is 28dp square with 6dp on each side, so 40dp per swatch and 280dp for the
        // seven colors.
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        int margin = (int) (6 * getResources().getDisplayMetrics().density);
        // One listener instance serves all swatches and is given this selector.
        ColorSelectorClickListener clickListener = new ColorSelectorClickListener(this);
        for (int color : COLORS) {
            ColorView colorView = new ColorView(context, color);
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = margin;
            params.rightMargin = margin;
            colorView.setOnClickListener(clickListener);
            addView(colorView, params);
        }
        // The first swatch is highlighted without notifying any listener.
        if (getChildCount() > 0) {
            mHighLight = (ColorView) getChildAt(0);
            mHighLight.setSelected(true);
        }
    }

    /**
     * Highlights the given swatch, clears the previous one and reports the color.
     */
    public void setHighLight(ColorView colorView) {
        // Highlighting the already highlighted swatch still reports its color again.
        if (mHighLight != null) {
            mHighLight.setSelected(false);
        }
        mHighLight = colorView;
        colorView.setSelected(true);
        if (mListener != null) {
            mListener.onColorSelected(colorView.getColor());
        }
    }

    /**
     * Color of the highlighted swatch.
     */
    public int getSelectedColor() {
        // Before any swatch exists, this falls back to the first color of COLORS.
        return mHighLight != null ? mHighLight.getColor() : COLORS[0];
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.mListener = listener;
    }

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }
}
