/*
 * Touch handler for a push dialog that turns an upward swipe into a slide dismissal and a tap
 * inside the dialog's content view into a click. It records the press position on ACTION_DOWN and
 * decides on ACTION_UP, reading and writing the dialog's state through static AccsPushDialog
 * helpers.
 */
package com.zalnotra.android.interaction.accspush;

import android.view.MotionEvent;
import android.view.View;

final class AccsPushTouchListener implements View.OnTouchListener {
    final AccsPushDialog dialog;

    AccsPushTouchListener(AccsPushDialog missionDialog) {
        this.dialog = missionDialog;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        boolean outside = true;
        // The press y is stored so the matching ACTION_UP can measure the swipe distance.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            AccsPushDialog.setSlideOffset(this.dialog, motionEvent.getY());
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            float y = motionEvent.getY();
            AccsPushDialog upDialog = this.dialog;
            // Example: down at y 300, up at y 250, slop 16 gives 50 > 16 and a slide dismiss; a
            // downward or shorter move falls through to the tap check.
            if (AccsPushDialog.getSlideOffset(upDialog) - y > AccsPushDialog.getTouchSlop(upDialog)) {
                AccsPushDialog.handleSlideDismiss(this.dialog);
            } else {
                View contentView = AccsPushDialog.getContentViewOf(this.dialog);
                int[] location = new int[2];
                contentView.getLocationOnScreen(location);
                int left = location[0];
                int top = location[1];
                // Raw screen coordinates are compared with the content view's on-screen rectangle;
                // a point exactly on an edge counts as inside.
                boolean outsideX = motionEvent.getRawX() < ((float) left) || motionEvent.getRawX() > ((float) (contentView.getWidth() + left));
                if (!outsideX && !(motionEvent.getRawY() < ((float) top)) && !(motionEvent.getRawY() > ((float) (contentView.getHeight() + top)))) {
                    outside = false;
                }
                if (outside) {
                    // A tap outside is not consumed; every other event, moves included, returns
                    // true.
                    return false;
                }
                AccsPushDialog.handleClick(this.dialog);
            }
        }
        return true;
    }
}
