/*
 * Swipe-refresh container that declines to intercept drags that are mostly horizontal, so
 * horizontally scrolling children such as pagers keep them. The decision is made once per gesture,
 * measured from the down position, and held in isVpDragging until the gesture ends.
 */
package com.zalnotra.aios.base.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.zalnotra.aios.base.utils.AiosLog;
import com.zalnotra.android.uikit.view.swipe.LazSwipeRefreshLayout;

public class AiosSwipeRefreshLayout extends LazSwipeRefreshLayout {
  private final int touchSlop;
  private float touchDownX;
  private float touchDownY;
  /**
   * Set once a gesture is judged horizontal, and cleared on down, up and cancel.
   */
  private boolean isVpDragging;
  public AiosSwipeRefreshLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  /** Turns the pull-to-refresh gesture on or off. */
  public void enablePullRefresh(boolean enable) {
    setPullRefreshEnable(enable);
  }
  @Override
  public final boolean onInterceptTouchEvent(MotionEvent event) {
    int action = event.getAction();
    float distanceY;
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        touchDownY = event.getY();
        touchDownX = event.getX();
        isVpDragging = false;
        if (AiosLog.debugEnabled) {
          AiosLog.debug("AffiliateSwipeRefreshLayout",
              "onInterceptTouchEvent: startY = " + touchDownY + ", mIsVpDragger = "
                  + isVpDragging);
        }
        break;
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        isVpDragging = false;
        break;
      case MotionEvent.ACTION_MOVE:
        // After a horizontal decision, every later move in the same gesture is left to the
        // children.
        if (isVpDragging) {
          return false;
        }

        float moveY = event.getY();
        float moveX = event.getX();
        // With a touch slop of 16, dx 30 and dy 10 marks the gesture horizontal; dx 30 with dy 40,
        // or dx 10 with dy 5, falls through to the base class.
        distanceY = Math.abs(moveY - touchDownY);
        float distanceX = Math.abs(moveX - touchDownX);
        if (AiosLog.debugEnabled) {
          AiosLog.debug("AffiliateSwipeRefreshLayout",
              "onInterceptTouchEvent: distanceX = " + distanceX + ", distanceY = "
                  + distanceY + ", mTouchSlop = " + touchSlop + ", endY = " + moveY
                  + ", endX = " + moveX);
        }

        // Mostly horizontal drags are left to the child views instead of starting a refresh
        if (distanceX > (float) touchSlop && distanceX > distanceY) {
          isVpDragging = true;
          return false;
        }
        break;
      default:
    }

    // Down, up, cancel and non-horizontal moves all reach the refresh logic of the base class.
    return super.onInterceptTouchEvent(event);
  }
  @Override
  public final boolean onTouchEvent(MotionEvent event) {
    return super.onTouchEvent(event);
  }
}
