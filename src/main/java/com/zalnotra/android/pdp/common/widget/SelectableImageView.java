/*
 * A thumbnail image that draws a frame in a fixed colour over itself while selected.
 */
package com.zalnotra.android.pdp.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.zalnotra.android.uikit.view.image.TUrlImageView;

/**
 * An image of the gallery's thumbnails that shows whether it is the selected one: while
 * selected a frame is drawn around it.
 */
public class SelectableImageView extends TUrlImageView {
    private static final int FRAME_COLOR = Color.parseColor("#FE4960");
    private static final float FRAME_WIDTH_DP = 1.5f;

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SelectableImageView(Context context) {
        this(context, null);
    }

    public SelectableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The stroke width is 1.5dp turned into pixels. At density 2 that is 3px.
     */
    public SelectableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(FRAME_COLOR);
        framePaint.setStrokeWidth(FRAME_WIDTH_DP * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void setSelected(boolean selected) {
        // Read before super.setSelected, because afterwards isSelected already returns the new
        // value. A repeat of the same state does not redraw.
        boolean changed = selected != isSelected();
        super.setSelected(selected);
        if (changed) {
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn after the image so the frame lies on top of it.
        super.onDraw(canvas);
        if (isSelected()) {
            // A stroke is centred on its rectangle, so the rectangle is inset by half the width.
            // With 3px the rect runs from 1.5 to width-1.5 and the stroke fills pixels 0 to 3,
            // fully inside the view.
            float half = framePaint.getStrokeWidth() / 2f;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, framePaint);
        }
    }
}
