// Stand-in for Phenix's BitmapSupplier: gives a bitmap of the asked size and config to a processor.
package com.taobao.phenix.bitmap;

import android.graphics.Bitmap;

public interface BitmapSupplier {
    Bitmap get(int width, int height, Bitmap.Config config);
}
