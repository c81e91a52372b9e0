package transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

/** Rounds the corners of a bitmap (all, top or bottom ones) with the given radius in pixels. */
public class ImageCornerTransformer {
    public enum CornerMode {
        ALL, TOP, BOTTOM
    }

    private final float radius;
    private final CornerMode mode;

    public ImageCornerTransformer(float radius, CornerMode mode) {
        this.radius = radius;
        // A null mode rounds all four corners.
        this.mode = mode == null ? CornerMode.ALL : mode;
    }

    /** A new bitmap with rounded corners; the source is returned as is for a null source or radius 0. */
    public Bitmap transform(Bitmap source) {
        // A negative radius is treated like 0.
        if (source == null || radius <= 0) {
            return source;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        // ARGB_8888 keeps the area outside the rounded corners transparent.
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // TOP sets the bottom radius to 0, and BOTTOM sets the top radius to 0.
        float top = mode == CornerMode.BOTTOM ? 0 : radius;
        float bottom = mode == CornerMode.TOP ? 0 : radius;
        // addRoundRect takes x,y pairs for top-left, top-right, bottom-right and bottom-left. The
        // first four values therefore shape the top corners and the last four the bottom ones.
        float[] radii = {top, top, top, top, bottom, bottom, bottom, bottom};
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, w, h), radii, Path.Direction.CW);
        new Canvas(out).drawPath(path, paint);
        // The output has the source's size. The source bitmap is not recycled here.
        return out;
    }
}
