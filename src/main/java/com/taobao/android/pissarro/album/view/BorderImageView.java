/*
 * Image view that implements Checkable and, while checked, strokes a rectangle over its full
 * bounds on top of the image. Colour and stroke width come from styled attributes and default to
 * #ff5000 and 10 px.
 */
package com.taobao.android.pissarro.album.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

import com.zalnotra.msg.ui.sendmessage.SendMessageHelper;

public class BorderImageView extends ImageView implements Checkable {

    private Paint borderPaint;

    private boolean checked = false;

    private Rect bounds = new Rect();

    public BorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // Values are read by position in the attribute array: index 0 is the colour and index 1 is
        // the width.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, SendMessageHelper.colorWidthAttrs);
        int mColor = typedArray.getColor(0, Color.parseColor("#ff5000"));
        int mWidth = typedArray.getDimensionPixelOffset(1, 10);
        typedArray.recycle();

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(mColor);
        borderPaint.setStrokeWidth(mWidth);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (checked) {
            // A stroke is centred on its path, so half the width lies outside the view's bounds
            // and only the inner half shows.
            bounds.set(0, 0, getWidth(), getHeight());
            canvas.drawRect(bounds, borderPaint);
        }
    }

    @Override
    public final boolean isChecked() {
        return this.checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Redraws only when the state actually changes.
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    @Override
    public final void toggle() {
        setChecked(!checked);
    }
}
