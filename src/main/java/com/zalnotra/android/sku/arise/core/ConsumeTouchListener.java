/*
 * Reports every touch on the view it is attached to as handled, so none reach that view's own
 * handling.
 */
package com.zalnotra.android.sku.arise.core;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
