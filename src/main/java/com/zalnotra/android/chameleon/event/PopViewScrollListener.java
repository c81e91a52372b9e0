/*
 * Reacts to scroll changes around a popup's anchor view. In "dismissOnScroll" mode any change in
 * the anchor's screen Y from originalY dismisses the popup. In "dismissOnBaseViewDisappear" mode
 * the popup is dismissed once the anchor or the layout leaves positive screen Y or crosses
 * configured Y thresholds. On dismissal the listener unregisters itself, then uses
 * DXAriseShowPopViewEventHandler.closePopup when animation is enabled, or dismisses the popup
 * directly and removes it by name from popupWindows. Any Throwable is reported through MrvLogger.
 */
package com.zalnotra.android.chameleon.event;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;

final class PopViewScrollListener implements ViewTreeObserver.OnScrollChangedListener {

    final View view;
    /**
     * The array is shared with the task that created the listener and is overwritten on every
     * callback.
     */
    final int[] location;
    final String dismissBehavior;
    final float originalY;
    final PopupWindow popupWindow;
    final JSONObject params;
    /**
     * This holds the layout passed in, not the anchor view.
     */
    final View baseView;

    PopViewScrollListener(View view, int[] location, String dismissBehavior, float originalY, PopupWindow popupWindow, JSONObject params, LinearLayout layout) {
        this.view = view;
        this.location = location;
        this.dismissBehavior = dismissBehavior;
        this.originalY = originalY;
        this.popupWindow = popupWindow;
        this.params = params;
        this.baseView = layout;
    }

    @Override
    public final void onScrollChanged() {
        try {
            view.getLocationOnScreen(location);
            int currentY = location[1];
            MrvLogger.logDebug("DXAriseShowPopViewEvent", "onScrollChanged originalY: " + (view.getY()) + " currentY: " + currentY);
            // Any Y change triggers dismissal, even one pixel, because the float baseline is
            // compared exactly with the current int position.
            if (TextUtils.equals(dismissBehavior, "dismissOnScroll") && originalY != currentY) {
                // The listener is removed first so that later scroll events cannot dismiss again;
                // isAlive is checked because removing from a dead ViewTreeObserver throws
                // IllegalStateException.
                if (view.getViewTreeObserver().isAlive()) {
                    view.getViewTreeObserver().removeOnScrollChangedListener(this);
                }
                // A null popup still gets the listener unregistered before returning.
                if (popupWindow == null) return;
                if (DXAriseShowPopViewEventHandler.isAnimationEnabled()) {
                    String name = params.getString("name");
                    DXAriseShowPopViewEventHandler.closePopup(popupWindow, name);
                } else {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    DXAriseShowPopViewEventHandler.popupWindows.remove(params.getString("name"));
                }
                MrvLogger.logDebug("DXAriseShowPopViewEvent", "onScrollChanged dismissOnScroll");
            } else if (TextUtils.equals(dismissBehavior, "dismissOnBaseViewDisappear")) {
                int[] tempLocation = new int[2];
                view.getLocationOnScreen(tempLocation);

                int[] tempBaseLocation = new int[2];
                baseView.getLocationOnScreen(tempBaseLocation);

                Integer dismissLessThanOrEqualY = params.getInteger("dismissLessThanOrEqualY");
                Integer dismissGreaterThanOrEqualY = params.getInteger("dismissGreaterThanOrEqualY");

                int targetY = tempLocation[1];
                int baseY = tempBaseLocation[1];

                // A screen Y of 0 or less for either view counts as scrolled off the top.
                boolean isInView = targetY > 0 && baseY > 0;
                // With a threshold of 200, targetY 250 and baseY 300 keep the popup, while baseY
                // 200 dismisses it; no threshold means no limit.
                boolean inLessThanOrEqualRegion = dismissLessThanOrEqualY == null ||
                        (targetY > dismissLessThanOrEqualY && baseY > dismissLessThanOrEqualY);
                // With a threshold of 1800, both Ys must stay below 1800, so targetY 1800
                // dismisses the popup.
                boolean inGreaterThanOrEqualRegion = dismissGreaterThanOrEqualY == null ||
                        (tempLocation[1] < dismissGreaterThanOrEqualY && tempBaseLocation[1] < dismissGreaterThanOrEqualY);

                // Only when every check passes does the popup stay, and the listener remains
                // registered for the next scroll.
                if (isInView && inLessThanOrEqualRegion && inGreaterThanOrEqualRegion) {
                    return;
                }
                if (view.getViewTreeObserver().isAlive()) {
                    view.getViewTreeObserver().removeOnScrollChangedListener(this);
                }
                if (popupWindow == null) return;
                if (DXAriseShowPopViewEventHandler.isAnimationEnabled()) {
                    String name = params.getString("name");
                    DXAriseShowPopViewEventHandler.closePopup(popupWindow, name);
                } else {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    DXAriseShowPopViewEventHandler.popupWindows.remove(params.getString("name"));
                }
                MrvLogger.logDebug("DXAriseShowPopViewEvent", "onScrollChanged dismissOnBaseViewDisappear");
            }
        } catch (Throwable e) {
            // Errors such as null params are swallowed here, so a failed check neither crashes the
            // scroll nor dismisses the popup.
            MrvLogger.reportException("DXAriseShowPopViewEvent", "DXAriseShowPopViewEventHandler.handleDismissOnScroll", e);
        }
    }
}
