/*
 * Draws a square navigation icon whose shape comes from rounding a clamped position, with an
 * optional dot in one corner. Setters update a field or one of two paints and call invalidateSelf
 * so the host redraws; draw reads the bounds and state afresh each frame.
 */
package com.zalnotra.core.view.lazbar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The toolbar's navigation icon: three bars ("burger"), an arrow or an X. The transform type
 * names the two shapes it moves between and the position (0..2) where it is: 0 burger, 1 arrow,
 * 2 X. A notification dot (its color and radius) can be drawn at the top right.
 */
public class DrawerArrowDrawable extends Drawable {

    public enum TransformType {
        BURGER_ARROW,
        BURGER_X,
        ARROW_X
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private TransformType transformType = TransformType.BURGER_ARROW;
    private float position;
    private float arrowShaftLength;
    private float notificationRadius;
    private boolean showNotification;

    public DrawerArrowDrawable(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Intrinsic size is 24 dp, e.g. 72 px at density 3.
        size = (int) (24 * density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setStrokeWidth(2 * density);
        // Default shaft is 16 dp; draw caps it at the shape's full width.
        arrowShaftLength = 16 * density;
    }

    public void setBarThickness(float thickness) {
        paint.setStrokeWidth(thickness * 1f);
        invalidateSelf();
    }

    public void setArrowShaftLength(float length) {
        arrowShaftLength = length;
        invalidateSelf();
    }

    public void setTransformType(TransformType type) {
        transformType = type == null ? TransformType.BURGER_ARROW : type;
        invalidateSelf();
    }

    public void setPosition(float position) {
        // Clamped to 0..2, so 3.4 becomes 2 and -1 becomes 0.
        this.position = Math.max(0f, Math.min(2f, position));
        invalidateSelf();
    }

    public float getPosition() {
        return position;
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    public void setNotificationColor(int color) {
        dotPaint.setColor(color);
        invalidateSelf();
    }

    public void setNotificationRadius(float radius) {
        notificationRadius = radius;
        invalidateSelf();
    }

    public void setShowNotification(boolean show) {
        showNotification = show;
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float cx = b.exactCenterX();
        float cy = b.exactCenterY();
        // Half the extent of each shape: 35% of the shorter side, e.g. 25.2 px for 72 px bounds.
        float half = Math.min(b.width(), b.height()) * 0.35f;
        // Rounding picks the shape: below 0.5 is the burger, 0.5 up to below 1.5 the arrow, the
        // rest the X; positions in between are not blended.
        int shape = Math.round(position);
        if (shape == 0) {
            for (int i = -1; i <= 1; i++) {
                float y = cy + i * half * 0.6f;
                canvas.drawLine(cx - half, y, cx + half, y, paint);
            }
        } else if (shape == 1) {
            // The shaft is capped at 2 × half; at density 3 with 72 px bounds it stays 48 px,
            // under the 50.4 px cap.
            float shaft = Math.min(arrowShaftLength, half * 2);
            canvas.drawLine(cx - shaft / 2, cy, cx + shaft / 2, cy, paint);
            // Both heads start at the shaft's left end and reach 0.7 × half to the right, one up
            // and one down.
            canvas.drawLine(cx - shaft / 2, cy, cx - shaft / 2 + half * 0.7f, cy - half * 0.7f, paint);
            canvas.drawLine(cx - shaft / 2, cy, cx - shaft / 2 + half * 0.7f, cy + half * 0.7f, paint);
        } else {
            canvas.drawLine(cx - half, cy - half, cx + half, cy + half, paint);
            canvas.drawLine(cx - half, cy + half, cx + half, cy - half, paint);
        }
        // The dot needs both the flag and a positive radius; it is inset by its radius so it
        // touches the top and right edges.
        if (showNotification && notificationRadius > 0) {
            canvas.drawCircle(b.right - notificationRadius, b.top + notificationRadius, notificationRadius, dotPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and the color filter affect only the bars, not the dot.
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported translucent since the strokes leave the rest of the bounds transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
