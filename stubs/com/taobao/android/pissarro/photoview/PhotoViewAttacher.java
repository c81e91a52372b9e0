// Stands in for com.taobao.android.pissarro.photoview.PhotoViewAttacher of the Pissarro photo picker SDK: its listener
// of taps on the photo.
package com.taobao.android.pissarro.photoview;

import android.view.View;

public interface PhotoViewAttacher {

    /** A single tap on the photo at (x, y) of the view. */
    interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
