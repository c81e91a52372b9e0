// Stand-in for the code-scan engine (com.alipay.mobile.mascanengine): no engine runs here, so a picture decodes to no code.
package com.alipay.mobile.mascanengine;

import android.graphics.Bitmap;

public final class MaScanEngine {

    private MaScanEngine() {
    }

    /** The codes found in the picture; null when none is found (always, without an engine). */
    public static MultiMaScanResult decode(Bitmap bitmap) {
        return null;
    }
}
