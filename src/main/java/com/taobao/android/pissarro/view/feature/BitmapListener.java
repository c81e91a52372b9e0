/*
 * Callback contract for handing a Bitmap to an add-on.
 */
package com.taobao.android.pissarro.view.feature;

import android.graphics.Bitmap;

public interface BitmapListener {
    void setBitmap(Bitmap bitmap);
}
