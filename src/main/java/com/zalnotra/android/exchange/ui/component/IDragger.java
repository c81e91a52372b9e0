/*
 * Contract for making a view draggable: activate supplies the view, a callback that can refuse
 * movement in each Direction, and a listener told of press, tap, drag start, drag moves and
 * release.
 */
package com.zalnotra.android.exchange.ui.component;

import android.view.View;

public interface IDragger {
    public interface DragListener {
        public boolean onReleasedAt(float x, float y);

        public void onPress(float x, float y);
        public void onDragStart(float x, float y);
        public void onDragTo(float x, float y);
        public void onTap();
    };

    public interface IDragConditionCallback {
        public boolean isCanDragTo(IDragger.Direction direction);
    }

    enum Direction {
        LEFT,
        RIGHT,
        TOP,
        BOTTOM
    }


    public void activate(View draggedView, IDragConditionCallback callback, DragListener listener);
    public void deactivate();
}
