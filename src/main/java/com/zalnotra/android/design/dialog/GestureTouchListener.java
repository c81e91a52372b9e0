/*
 * Passes every touch event to a GestureDetector and returns its result. The view receives the rest
 * of a gesture only if the detector consumes the down event.
 */
package com.zalnotra.android.design.dialog;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class GestureTouchListener implements View.OnTouchListener {
    final GestureDetector detector;

    GestureTouchListener(GestureDetector detector) {
        this.detector = detector;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
