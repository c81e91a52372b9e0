package imaging;

import android.content.Context;
import android.graphics.Bitmap;

/** Processes a bitmap (e.g. blurs it with a radius); released when no longer used. */
public interface BitmapHandler {
    void apply(Bitmap source, Bitmap target);

    boolean process(Context context, Bitmap bitmap, float radius);

    void release();
}
