// Stand-in for the project's image helper imported under android.taobao.windvane.util.h: scales a
// bitmap down so that its long side and short side fit the given limits.
package android.taobao.windvane.util;

import android.graphics.Bitmap;

public final class h {
    private h() {
    }

    public static Bitmap j(Bitmap bitmap, int maxLongSide, int maxShortSide) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int hgt = bitmap.getHeight();
        int longSide = Math.max(w, hgt);
        int shortSide = Math.min(w, hgt);
        float scale = 1f;
        if (maxLongSide > 0 && longSide > maxLongSide) {
            scale = Math.min(scale, (float) maxLongSide / longSide);
        }
        if (maxShortSide > 0 && shortSide > maxShortSide) {
            scale = Math.min(scale, (float) maxShortSide / shortSide);
        }
        if (scale >= 1f) {
            return bitmap;
        }
        int nw = Math.max(1, Math.round(w * scale));
        int nh = Math.max(1, Math.round(hgt * scale));
        return Bitmap.createScaledBitmap(bitmap, nw, nh, true);
    }
}
