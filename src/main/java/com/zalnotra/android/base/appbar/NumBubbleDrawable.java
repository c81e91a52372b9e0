/*
 * Wraps another drawable and draws a count over its centre, in text centred on the bounds. Size,
 * bounds, padding, alpha, state and color filters go to the wrapped drawable. The count comes from
 * setNumber; nothing extra is drawn while it is 0 or less.
 */
package com.zalnotra.android.base.appbar;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 在baseDrawable的中心绘制数字,超过99显示99+
 */
public class NumBubbleDrawable extends Drawable {
    private int number;
    /**
     * Text size in pixels and text color, where -1 is opaque white as an ARGB int. Both are read
     * only when the paint is built on the first draw with a positive count, so later setters have
     * no effect.
     */
    private int textSize = 24;
    private int textColor = -1;
    /**
     * Half the sum of the font's top and bottom metrics. With top -22 and bottom 6 it is -8, so
     * text at cy + 8 has its middle on the centre line.
     */
    private int baseline=0;
    private Paint paint;

    private Drawable baseDrawable;

    public NumBubbleDrawable(Drawable baseDrawable) {
        this.baseDrawable = baseDrawable;
    }

    @Override
    public final void draw(@NonNull Canvas canvas) {
       // 1.绘制底层背景
        baseDrawable.draw(canvas);
        //2.绘制Number
        if (number > 0) {
            if (paint==null){
                paint = new Paint();
                paint.setColor(textColor);
                paint.setAntiAlias(true);
                paint.setTextSize(textSize);
                paint.setTextAlign(Paint.Align.CENTER);
                Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                baseline = (int) ((fontMetrics.top + fontMetrics.bottom)/2);
            }
            Rect rect = getBounds();
            int cx = rect.centerX();
            int cy = rect.centerY();
            String num = "";
            if (number > 99) {
                num = "99+";
            } else {
                num = String.valueOf(number);
            }
            // Each draw re-reads the bounds, so the text follows the centre after setBounds.
            canvas.drawText(num,cx,cy-baseline,paint);
        }
    }

    @Override
    public int getIntrinsicHeight() {
        return baseDrawable.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return baseDrawable.getIntrinsicWidth();
    }

    @Override
    public int getOpacity() {
        return baseDrawable.getOpacity();
    }

    @Override
    public final boolean getPadding(@NonNull Rect padding) {
        return baseDrawable.getPadding(padding);
    }

    @Override
    public void setAlpha(int alpha) {
        baseDrawable.setAlpha(alpha);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        baseDrawable.setBounds(left, top, right, bottom);
    }

    @Override
    public void setBounds(@NonNull Rect bounds) {
        super.setBounds(bounds);
        baseDrawable.setBounds(bounds);
    }

    @Override
    public void setChangingConfigurations(int configs) {
        super.setChangingConfigurations(configs);
        baseDrawable.setChangingConfigurations(configs);
    }

    @Override
    public void setColorFilter(int color, @NonNull PorterDuff.Mode mode) {
        super.setColorFilter(color, mode);
        baseDrawable.setColorFilter(color, mode);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter cf) {
        baseDrawable.setColorFilter(cf);
    }

    public void setNumber(int number){
        this.number = number;
    }

    /**
     * The wrapped drawable gets the state first; the return value comes from this drawable's own
     * state handling.
     */
    @Override
    public final boolean setState(@NonNull int[] stateSet) {
        baseDrawable.setState(stateSet);
        return super.setState(stateSet);
    }

    public void setTextColor(int num) {
        this.textColor=num;
    }

    public void setTextSize(int size){
        this.textSize=size;
    }
}
