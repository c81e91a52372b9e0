/*
 * Drives ViewDragHelper for the heads-up swipe container. The child moves sideways or upward, one
 * axis at a time, and on release is sent either back to the rest position recorded at capture or
 * fully off the container. Drag state changes pause the presenter's auto-dismiss while the view is
 * dragged or settling. When it comes to rest in place, the timer is restarted; when it rests
 * dismissed, the swipe is reported.
 */
package com.zalnotra.controller.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.d0;
import androidx.customview.widget.ViewDragHelper;

final class SwipeDragCallback extends ViewDragHelper.Callback {

    final HeadsUpSwipeContainer container;

    SwipeDragCallback(HeadsUpSwipeContainer container) {
        this.container = container;
    }

    @Override
    public final int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
        HeadsUpSwipeContainer.logDebug(container, "clampViewPositionHorizontal: child.left = " + child.getLeft() + " ,left = " + left + " , dx = " + dx);
        int result;
        // Once the child has moved more than touchSlop vertically from its rest y, horizontal
        // motion freezes at the current left, which locks the drag to one axis.
        if (Math.abs(child.getTop() - container.settlePosition.y) > container.touchSlop) {
            result = child.getLeft();
        } else {
            result = left;
        }

        return result;
    }

    @Override
    public final int clampViewPositionVertical(@NonNull View child, int top, int dy) {
        HeadsUpSwipeContainer.logDebug(container, "clampViewPositionVertical: child.top = " + child.getTop() + " ,top = " + top + " , dy = " + dy);
        int result;
        // Vertical motion locks the same way. min keeps top at or above the rest y, so the card
        // only moves up: with rest y 40, a requested top of 70 gives 40 and 10 gives 10.
        if (Math.abs(child.getLeft() - container.settlePosition.x) > container.touchSlop) {
            result = child.getTop();
        } else {
            result = Math.min(top, container.settlePosition.y);
        }
        return result;
    }

    @Override
    public final boolean tryCaptureView(@NonNull View child, int pointerId) {
        return true;
    }

    @Override
    public final int getViewHorizontalDragRange(@NonNull View child) {
        // ViewDragHelper checks touch slop only on an axis whose drag range is above zero, so
        // returning the container size enables both axes.
        return container.getWidth();
    }

    @Override
    public final int getViewVerticalDragRange(@NonNull View child) {
        return container.getHeight();
    }

    @Override
    public final void onViewCaptured(@NonNull View child, int pointerId) {
        HeadsUpSwipeContainer.logDebug(container, "onViewCaptured: left = " + child.getLeft() + ", top = " + child.getTop());
        // (-1, -1) marks an unset rest position. Only the first capture records it, so recapturing
        // mid-settle keeps the original spot.
        boolean isTouchDown = container.settlePosition.x == -1 && container.settlePosition.y == -1;
        if (isTouchDown) {
            container.settlePosition.x = child.getLeft();
            container.settlePosition.y = child.getTop();
        }
    }

    @Override
    public final void onViewDragStateChanged(int state) {
        HeadsUpSwipeContainer.logDebug(container, d0.a("onViewDragStateChanged: state = ", state));

        if (state == 0) {
            View childView = container.getChildAt(0);
            if (childView == null) {
                return;
            }
            boolean dismissed = container.isViewDismissed(childView);
            if (container.dismissListener != null && dismissed) {
                ((SwipeEventListener) container.dismissListener).onSwiped();
            }
            if (container.stateListener != null) {
                final HeadsUpViewPresenter presenter = ((SwipeStateListener) container.stateListener).presenter;
                if (!dismissed) {
                    // Released back in place after a drag: restart the auto-dismiss timer
                    if (presenter.state == 2) {
                        HeadsUpViewPresenter.scheduleAutoDismiss(presenter, presenter.dismissDelay, presenter.animateDismiss);
                    }
                }
            }
        } else if (state == 1) {
            // ViewDragHelper states are 0 idle, 1 dragging and 2 settling. Dragging or settling
            // cancels auto-dismiss and sets presenter.state to 2, which the idle branch requires
            // before rescheduling with dismissDelay and animateDismiss.
            if (container.stateListener != null) {
                final HeadsUpViewPresenter presenter = ((SwipeStateListener) container.stateListener).presenter;
                HeadsUpViewPresenter.cancelAutoDismiss(presenter);
                presenter.state = 2;
            }
        } else if (state == 2 && container.stateListener != null) {
            final HeadsUpViewPresenter presenter = ((SwipeStateListener) container.stateListener).presenter;
            HeadsUpViewPresenter.cancelAutoDismiss(presenter);
            presenter.state = 2;
        }
    }

    @Override
    public final void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
        float dragThreshold;
        int left;
        int top;
        HeadsUpSwipeContainer.logDebug(container, "onViewReleased: xvel = " + xvel + ",yvel = " + yvel);
        int moveDx = releasedChild.getLeft() - container.settlePosition.x;
        if (Math.abs(moveDx) > container.touchSlop) {
            int width = releasedChild.getWidth();
            // Example: width 600 and threshold 0.4 give 240. A 100 px drag right exits only if
            // xvel exceeds minimumFlingVelocity, otherwise it returns to rest x; a 300 px drag
            // exits at any speed.
            dragThreshold = width * container.dragDismissThreshold;
            if (Math.abs(moveDx) < dragThreshold) {
                if (moveDx > 0 && xvel > container.minimumFlingVelocity) {
                    // Two pixels past the container's right edge, or past the child's width to the
                    // left, places the child fully outside.
                    left = container.getWidth() + 2;
                } else if (moveDx < 0 && xvel < -container.minimumFlingVelocity) {
                    left = -width - 2;
                } else {
                    left = container.settlePosition.x;
                }
            } else {
                if (moveDx > 0) {
                    left = container.getWidth() + 2;
                } else {
                    left = -width - 2;
                }
            }
            top = container.settlePosition.y;
        } else {
            int moveDy = releasedChild.getTop() - container.settlePosition.y;
            // Only an upward drag beyond touchSlop can dismiss vertically, since the vertical
            // clamp blocks moving below rest y.
            if (moveDy < -container.touchSlop) {
                int childHeight = releasedChild.getHeight();
                dragThreshold = childHeight * container.dragDismissThreshold;
                // Example: height 150 and threshold 0.4 give 60. A 40 px lift returns unless yvel
                // is below -minimumFlingVelocity, while an 80 px lift sends top to -170.
                if (Math.abs(moveDy) < dragThreshold && !(yvel < -container.minimumFlingVelocity)) {
                    left = container.settlePosition.x;
                    top = container.settlePosition.y;
                } else {
                    left = container.settlePosition.x;
                    top = -childHeight - 20;
                }
            } else if (moveDx == 0 && moveDy == 0) {
                // No movement at all, as on a tap, ends without a settle target.
                return;
            } else {
                left = container.settlePosition.x;
                top = container.settlePosition.y;
            }
        }
        HeadsUpSwipeContainer.handleViewReleased(container, releasedChild, left, top);
    }
}
