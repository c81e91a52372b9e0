/*
 * Wraps the toolbar's overflow icon and draws a notification badge offset right and up from its
 * centre. Type 0 draws a filled dot; type 1 draws a numbered bubble with a white ring.
 * setShowNotification stores the count and type that draw reads; a count of 0 or less, or any
 * other type, draws only the icon. Radii, offsets and text size are pixel values, and the two
 * paints are built once on first use. After that, bubble color and text size changes are not
 * picked up.
 */
package com.zalnotra.android.base.appbar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;

public class OverflowDrawable extends Drawable {

    private Drawable baseDrawable;
    /**
     * Read by draw; changed only through setShowNotification.
     */
    private int notificationCount = 0;
    private int notificationType = 0;

    private Paint bubblePaint;
    private Paint numPaint;

    private int bubbleColor = 0xFFF57224;
    private int numColor = -1;

    private int dotRadius = 6;
    private int dotOffsetX = 24;
    private int dotOffsetY = 36;

    private int numRadius = 21;
    private int numOffsetX = 21;
    private int numOffsetY = 27;
    private int numTextSize = 24;
    private int baseline=0;
    private int outlineWidth;

    /**
     * wrap followed by mutate gives this copy its own state, so setBaseDrawableColor's tint does
     * not reach other users of the same icon.
     */
    OverflowDrawable(Drawable baseDrawable) {
        if(baseDrawable != null) {
            this.baseDrawable = DrawableCompat.wrap(baseDrawable).mutate();
        }
    }

    private Paint bubblePaint() {
        if(bubblePaint == null) {
            bubblePaint = new Paint();
            bubblePaint.setStyle(Paint.Style.FILL);
            bubblePaint.setColor(bubbleColor);
            bubblePaint.setAntiAlias(true);
        }
        return bubblePaint;
    }

    @Override
    public final void draw(@NonNull Canvas canvas) {
        baseDrawable.draw(canvas);
        if (notificationCount > 0&&notificationType==0) {
            Rect rect = getBounds();
            int cx = rect.centerX() + dotOffsetX;
            int cy = rect.centerY() - dotOffsetY;
            // This save pairs with the restore after the branches; the else branch returns before
            // restore because it never saved.
            canvas.save();
            canvas.drawCircle(cx, cy, dotRadius, bubblePaint());
        } else if (notificationCount > 0&&notificationType==1){
            Rect rect = getBounds();
            int cx = rect.centerX() + numOffsetX;
            int cy = rect.centerY() - numOffsetY;
            canvas.save();
            // The fill stops at numRadius - outlineWidth, and the ring's stroke is centred on
            // numRadius - outlineWidth/2. With radius 21 and width 2, the fill has radius 19 and
            // the ring spans 19 to 21.
            canvas.drawCircle(cx,cy,numRadius - outlineWidth,bubblePaint());
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(outlineWidth);
            canvas.drawCircle(cx,cy,numRadius-outlineWidth/2,paint);
            String num = "";
            // Counts above 99 read "99+", so 150 shows "99+" and 8 shows "8".
            if (notificationCount > 99) {
                num = "99+";
            } else {
                num = String.valueOf(notificationCount);
            }
            if (numPaint == null) {
                numPaint = new Paint();
                numPaint.setColor(numColor);
                numPaint.setAntiAlias(true);
                numPaint.setTextSize(numTextSize);
                numPaint.setTextAlign(Paint.Align.CENTER);
                Paint.FontMetrics fontMetrics = numPaint.getFontMetrics();
                // Centring offset: half of top plus bottom. Subtracting it from cy puts the text's
                // vertical middle on the bubble's centre.
                baseline = (int) ((fontMetrics.top + fontMetrics.bottom)/2);
            }
            canvas.drawText(num, cx, cy - baseline, numPaint);
        } else {
            return;
        }
        canvas.restore();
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

    /**
     * The tint applies to the icon only, not the badge; invalidateSelf asks for a redraw.
     */
    public void setBaseDrawableColor(int color) {
        if(baseDrawable != null) {
            baseDrawable.setTint(color);
            invalidateSelf();
        }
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

    public void setBubbleColor(int color) {
        bubbleColor = color;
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
        if(baseDrawable != null) {
            baseDrawable.setColorFilter(cf);
        }
    }

    public void setDotOffset(int dx, int dy){
        dotOffsetX=dx;
        dotOffsetY=dy;
    }

    public void setDotRadius(int radius) {
        this.dotRadius = radius;
    }

    public void setNumOffset(int dx, int dy){
        numOffsetX=dx;
        numOffsetY=dy;
    }

    public void setNumRadius(int radius){
        numRadius=radius;
    }

    public void setNumTextSize(int size){
        numTextSize=size;
    }

    /**
     * A width larger than the current numRadius is ignored, so setNumRadius has to come first.
     */
    public void setOutSideWidth(int outSideWidth) {
        if (outSideWidth > numRadius){
            return;
        }
        this.outlineWidth = outSideWidth;
    }

    /**
     * Only stores the values; the badge changes on the next draw, so callers invalidate
     * afterwards.
     */
    public void setShowNotification(int count,int type) {
        this.notificationCount = count;
        this.notificationType = type;
    }

    @Override
    public final boolean setState(@NonNull int[] stateSet) {
        baseDrawable.setState(stateSet);
        return super.setState(stateSet);
    }

}
