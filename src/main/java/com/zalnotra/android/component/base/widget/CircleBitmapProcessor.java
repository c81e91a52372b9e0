/*
 * Turns a source bitmap into a circular one: the shorter edge sets the output square, the source
 * is shifted so its centre square lines up with it, and a clamped bitmap shader paints only the
 * inscribed circle.
 */
package com.zalnotra.android.component.base.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.taobao.pexode.PexodeOptions;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.bitmap.c_2;

public final class CircleBitmapProcessor implements BitmapProcessor {
    public CircleBitmapProcessor() {
    }

    @Override
    public final String getId() {
        return "W0.0$C0";
    }

    @Override
    public final Bitmap a(@NonNull String url, @NonNull c_2 pool, @NonNull Bitmap source) {
        int src_width = source.getWidth();
        int src_height = source.getHeight();
        int edge_length = Math.min(src_width, src_height);
        // Offsets are zero or negative; for a 200x100 source, edge is 100, deltaX is -50 and
        // deltaY 0, so source columns 50 to 149 fill the circle.
        int deltaX = (edge_length - src_width) / 2;
        int deltaY = (edge_length - src_height) / 2;
        float radius = edge_length / 2.0F;
        int min_edge = (int)(2.0F * radius);
        // Falls back to PexodeOptions.CONFIG when the source reports no config, so the output
        // always gets a definite config.
        Bitmap.Config config = source.getConfig() != null ? source.getConfig() : PexodeOptions.CONFIG;
        Bitmap resultBitmap = pool.a(min_edge, min_edge, config);
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Shift the source so its centre square lands inside the circle
        Matrix matrix = new Matrix();
        matrix.setTranslate(deltaX, deltaY);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        canvas.drawCircle(radius, radius, radius, paint);
        return resultBitmap;
    }
}
