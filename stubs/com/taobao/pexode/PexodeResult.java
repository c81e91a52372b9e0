// Stand-in for Pexode's PexodeResult: the decoded bitmap.
package com.taobao.pexode;

import android.graphics.Bitmap;

public class PexodeResult {
    public Bitmap bitmap;

    public static PexodeResult a(Bitmap bitmap) {
        PexodeResult r = new PexodeResult();
        r.bitmap = bitmap;
        return r;
    }
}
