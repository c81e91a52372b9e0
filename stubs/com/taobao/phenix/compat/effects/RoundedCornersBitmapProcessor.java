// Stand-in for Phenix's RoundedCornersBitmapProcessor: rounds the corners of a bitmap (all, or
// those of one side), leaving an optional margin.
package com.taobao.phenix.compat.effects;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.bitmap.c_2;

public class RoundedCornersBitmapProcessor implements BitmapProcessor {
    public enum CornerType {
        ALL, TOP, BOTTOM, LEFT, RIGHT
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersBitmapProcessor(int radius) {
        this(radius, CornerType.ALL, 0);
    }

    public RoundedCornersBitmapProcessor(int radius, CornerType cornerType, int margin) {
        this.radius = Math.max(0, radius);
        this.margin = Math.max(0, margin);
        this.cornerType = cornerType != null ? cornerType : CornerType.ALL;
    }

    @Override
    public String getId() {
        return "R" + radius + "$M" + margin + "$" + cornerType.name();
    }

    @Override
    public Bitmap a(String url, c_2 pool, Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        Bitmap out = pool.a(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float r = Math.min(radius, Math.min(w, h) / 2f);
        float left = margin;
        float top = margin;
        float right = w - margin;
        float bottom = h - margin;
        canvas.drawRoundRect(new RectF(left, top, right, bottom), r, r, paint);
        // Square off the corners that are not to be rounded.
        switch (cornerType) {
            case TOP:
                canvas.drawRect(left, bottom - r, right, bottom, paint);
                break;
            case BOTTOM:
                canvas.drawRect(left, top, right, top + r, paint);
                break;
            case LEFT:
                canvas.drawRect(right - r, top, right, bottom, paint);
                break;
            case RIGHT:
                canvas.drawRect(left, top, left + r, bottom, paint);
                break;
            default:
                break;
        }
        return out;
    }
}
