/*
 * Touch filter for extend grids. It consumes every ACTION_MOVE and returns false for all other
 * actions, so the GridView still handles taps.
 */
package com.taobao.message.opensdk.component.panel.adapter;

import android.view.MotionEvent;
import android.view.View;

final class MoveTouchListener implements View.OnTouchListener {
        MoveTouchListener() {

        }

        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            return event.getAction() == MotionEvent.ACTION_MOVE;
        }
    }
