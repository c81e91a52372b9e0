// Stand-in for Phenix's circle-crop processor (com.taobao.phenix.compat.effects.b_2): keeps the
// centred circle of a bitmap, with an optional border of the given width and colour.
package com.taobao.phenix.compat.effects;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.bitmap.c_2;

public class b_2 implements BitmapProcessor {
    private final float borderWidth;
    private final int borderColor;

    public b_2() {
        this(0, Color.TRANSPARENT);
    }

    public b_2(int borderWidth) {
        this(borderWidth, Color.WHITE);
    }

    public b_2(float borderWidth, int borderColor) {
        this.borderWidth = Math.max(0, borderWidth);
        this.borderColor = borderColor;
    }

    @Override
    public String getId() {
        return "C" + borderWidth + "$" + Integer.toHexString(borderColor);
    }

    @Override
    public Bitmap a(String url, c_2 pool, Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap out = pool.a(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix m = new android.graphics.Matrix();
        m.setTranslate((size - source.getWidth()) / 2f, (size - source.getHeight()) / 2f);
        shader.setLocalMatrix(m);
        paint.setShader(shader);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        if (borderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(borderWidth);
            border.setColor(borderColor);
            canvas.drawCircle(r, r, r - borderWidth / 2f, border);
        }
        return out;
    }
}
