/*
 * Draws a filled circle in a fixed red within the view's bounds, so its size comes from its layout
 * alone.
 */
package com.zalnotra.android.fastinbox.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The red unread dot of a message center row. */
public class MsgBubbleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MsgBubbleView(Context context) {
        this(context, null);
    }

    public MsgBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FE4960"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The circle fits the shorter side and is centered: a 20 by 30 px view gets radius 10 at
        // (10, 15).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
