// Stand-in for Phenix's bitmap pool handed to processors (com.taobao.phenix.bitmap.c_2):
// gives a bitmap of the asked size and config.
package com.taobao.phenix.bitmap;

import android.graphics.Bitmap;

public interface c_2 {
    Bitmap a(int width, int height, Bitmap.Config config);
}
