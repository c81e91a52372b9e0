// Stand-in for Phenix's blur processor (com.taobao.phenix.compat.effects.a_2): blurs a bitmap by
// the given radius after scaling it down by the given sampling.
package com.taobao.phenix.compat.effects;

import android.content.Context;
import android.graphics.Bitmap;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.bitmap.c_2;

public class a_2 implements BitmapProcessor {
    private final int radius;
    private final int sampling;

    public a_2(Context context, int radius, int sampling) {
        this.radius = Math.max(0, radius);
        this.sampling = Math.max(1, sampling);
    }

    @Override
    public String getId() {
        return "B" + radius + "$S" + sampling;
    }

    @Override
    public Bitmap a(String url, c_2 pool, Bitmap source) {
        int w = Math.max(1, source.getWidth() / sampling);
        int h = Math.max(1, source.getHeight() / sampling);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        if (radius == 0) {
            return small;
        }
        int[] px = new int[w * h];
        small.getPixels(px, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        boxBlur(px, tmp, w, h, radius, true);
        boxBlur(tmp, px, w, h, radius, false);
        Bitmap out = pool.a(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    /** One pass of a box blur, along rows or along columns. */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean rows) {
        int lines = rows ? h : w;
        int len = rows ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                long a = 0, red = 0, g = 0, b = 0;
                int n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = in[rows ? line * w + k : k * w + line];
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[rows ? line * w + i : i * w + line] =
                        (int) (a / n) << 24 | (int) (red / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
            }
        }
    }
}
