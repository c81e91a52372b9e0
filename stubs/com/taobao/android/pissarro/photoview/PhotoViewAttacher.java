// Stands in for com.taobao.android.pissarro.photoview.PhotoViewAttacher of the Pissarro photo picker SDK, which the first commit uses but does not hold.
package com.taobao.android.pissarro.photoview;

public interface PhotoViewAttacher {

    public interface OnViewTapListener {
    }
}
