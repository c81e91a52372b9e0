/*
 * Contract for passing touch events to a handler and clearing its state.
 */
package com.taobao.android.pissarro.view.feature;

import android.view.MotionEvent;

public interface TouchListener {
    void handleTouch(MotionEvent event);
    void reset();
}
