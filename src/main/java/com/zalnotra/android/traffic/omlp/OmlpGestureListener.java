/*
 * Gesture callbacks that report a single tap-up as handled, do nothing on a long press, and return
 * false from onDown. No state is kept.
 */
package com.zalnotra.android.traffic.omlp;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

final class OmlpGestureListener extends GestureDetector.SimpleOnGestureListener {

    @Override
    public final boolean onDown(@NonNull MotionEvent motionEvent) {
        return false;
    }

    @Override
    public final void onLongPress(@NonNull MotionEvent motionEvent) {}

    @Override
    public final boolean onSingleTapUp(@NonNull MotionEvent motionEvent) {
        return true;
    }
}
