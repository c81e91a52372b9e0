/*
 * Tracks one view at a time through a pre-draw listener. attach registers the listener and checks
 * at once, check runs before every draw and compares the view's visible area with its full size,
 * and detach unregisters it. The visible flag makes the calls fire on changes only: each entry
 * fires recognized then exposed once, and each exit fires unrecognized once.
 */
package com.zalnotra.android.fastinbox.track;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches one list row and tells its callback when at least half of the row is on screen
 * (recognized, then exposed) or when it leaves the screen again (unrecognized).
 */
public class ExposureTracker {

    public interface ExposureCallback {
        void onItemExposed(View rootView);

        void onItemUnrecognized(View rootView);

        void onItemRecognized(View rootView);
    }

    private final Rect rect = new Rect();
    private View view;
    private ExposureCallback callback;
    private boolean visible;

    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            check();
            // Returning true lets the draw go ahead.
            return true;
        }
    };

    /** Starts watching the view for the callback (replacing what was watched before). */
    public void attach(View view, ExposureCallback callback) {
        if (this.view != null && this.callback != null) {
            detach(this.callback);
        }
        this.view = view;
        this.callback = callback;
        // Reset so that a view already on screen reports again to the new callback.
        this.visible = false;
        if (view != null) {
            view.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            check();
        }
    }

    /** Stops telling the callback. */
    public void detach(ExposureCallback callback) {
        // Only the attached callback can detach; a call with an older callback leaves the current
        // tracking in place.
        if (this.callback != callback || view == null) {
            return;
        }
        view.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        this.callback = null;
        this.view = null;
        this.visible = false;
    }

    private void check() {
        View target = view;
        ExposureCallback cb = callback;
        if (target == null || cb == null) {
            return;
        }
        // At least half the view must be visible, and the products are widened to long so large
        // sizes cannot overflow int. Example: a 1080x600 view with 1080x320 visible gives
        // 345600*2=691200 >= 648000, so it counts. A zero-size view would pass the area test as 0
        // >= 0, hence the explicit size checks.
        boolean nowVisible = target.isShown() && target.getGlobalVisibleRect(rect)
                && (long) rect.width() * rect.height() * 2 >= (long) target.getWidth() * target.getHeight()
                && target.getWidth() > 0 && target.getHeight() > 0;
        if (nowVisible && !visible) {
            visible = true;
            cb.onItemRecognized(target);
            // onItemRecognized may detach or reattach the tracker. Exposure is reported only if
            // the same callback is still attached.
            if (callback == cb) {
                cb.onItemExposed(target);
            }
        } else if (!nowVisible && visible) {
            visible = false;
            cb.onItemUnrecognized(target);
        }
    }
}
