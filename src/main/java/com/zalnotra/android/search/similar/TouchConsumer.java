package com.zalnotra.android.search.similar;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes every touch on the view it is set on, so touches on the result panel's container do
 * not fall through to the preview image below it.
 */
final class TouchConsumer implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true claims the whole gesture, so no view beneath receives it.
        return true;
    }
}
