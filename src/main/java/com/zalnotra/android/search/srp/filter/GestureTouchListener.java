/*
 * Forwards every touch event to the wrapped GestureDetector, and consumes the event only when the
 * detector reports it as handled.
 */
package com.zalnotra.android.search.srp.filter;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class GestureTouchListener implements View.OnTouchListener {

    final GestureDetector detector;

    GestureTouchListener(GestureDetector detector) {
        this.detector = detector;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
