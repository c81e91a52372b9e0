/*
 * Slides its first child vertically by an offset from its own top. An offset of 0 shows the child
 * fully expanded, getDownStateOffset() leaves a collapsed strip of downContentHeight, and the
 * view's height pushes the child out of sight. Drags are intercepted when the panel rather than
 * the child should move: pulling down from the expanded state while the child is at its top, or
 * pushing up from the collapsed state. onTouchEvent then moves the offset with the finger and, on
 * release, settles by fling or by nearest position, through a VerticalScroller stepped by a posted
 * SettleRunnable. Each change of childState is reported through OffsetCallback; while it is
 * unsettled, layout hides the child below the view and touches are ignored, so it must be brought
 * in by a scroll call.
 */
package com.zalnotra.android.search.similar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.widget.VerticalScroller;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.aios.base.utils.AiosLog;

public class ScrollInterceptView extends FrameLayout {
  /**
   * Holds one of the SCROLL_STATE_* constants and starts unsettled.
   */
  private int childState = SCROLL_STATE_UNSETTLED;
  /**
   * Set once and never cleared, so scrollerFinishCallback fires at most once for this view.
   */
  private boolean finishNotified = false;

  /**
   * Cancels any pending settle loop and running animation first, so only one loop drives the
   * offset. The end point is not clamped, which lets it target getHeight() to hide the panel.
   */
  private void animateToOffset(int startY, int endY, int duration) {
    if (settleRunnable != null) {
      removeCallbacks(settleRunnable);
      settleRunnable = null;
    }
    if (scroller == null) {
      scroller = VerticalScroller.create(getContext());
    }
    if(!scroller.isFinished()) {
      scroller.abortAnimation();
    }
    scroller.startScroll(startY, endY - startY, duration);
    // While the scroller has steps, a per-frame loop is started and the state becomes settling;
    // otherwise the current offset is classified at once.
    if (scroller.computeScrollOffset()) {
      AppLogger.logDebug(TAG, "mScroller.computeScrollOffset()");
      settleRunnable = new SettleRunnable();
      postOnAnimation(settleRunnable);
      setChildState(SCROLL_STATE_SETTLING);
    } else {
      AppLogger.logDebug(TAG, "mOffset -> " + offset);
      int newState = SCROLL_STATE_UNSETTLED;
      // An offset of 0 means top, the collapsed offset means bottom, the full height means hidden,
      // and anything else counts as dragging. When getDownStateOffset() is 0, the top check wins.
      if (offset == 0) {
        newState = SCROLL_STATE_TOP;
      } else if (offset == getDownStateOffset()) {
        newState = SCROLL_STATE_BOTTOM;
      } else if (offset == getHeight()){
        newState = SCROLL_STATE_UNSETTLED;
      }else {
        newState = SCROLL_STATE_DRAGGING;
      }
      setChildState(newState);
    }
  }
  /**
   * Applies the scroller's current Y each frame without clamping, and reposts itself until the
   * scroller finishes. It then classifies the resting offset the same way animateToOffset does and
   * fires the finish callback once.
   */
  private final class SettleRunnable implements Runnable {
    @Override
    public final void run() {
      if (scroller != null) {
        if (scroller.computeScrollOffset()) {
          AppLogger.logDebug(TAG, "mScroller.computeScrollOffset() runnable");
          int oldY = offset;
          int newY = scroller.getCurrY();
          if (oldY != newY) {
            setOffset(newY, false);
          }
          ScrollInterceptView.this.postOnAnimation(this);
        } else {
          AppLogger.logDebug(TAG, "mOffset runnable");
          final int childState;
          if (offset == 0) {
            childState = SCROLL_STATE_TOP;
          } else if (offset == getDownStateOffset()) {
            childState = SCROLL_STATE_BOTTOM;
          } else if (offset == getHeight()){
            childState = SCROLL_STATE_UNSETTLED;
          }else {
            childState = SCROLL_STATE_DRAGGING;
          }
          setChildState(childState);
          if(scrollerFinishCallback != null && !finishNotified){
            scrollerFinishCallback.onFinish();
            finishNotified = true;
          }
        }
      }
    }
  }
  public static final int SCROLL_STATE_TOP = 3;
  public static final int SCROLL_STATE_BOTTOM = 0;
  public static final int SCROLL_STATE_UNSETTLED = -1;
  public static final int SCROLL_STATE_DRAGGING = 1;
  public static final int SCROLL_STATE_SETTLING = 2;


  private static final String TAG = "ScrollInterceptView";
  /**
   * Obtained lazily on a down or intercepted event, and recycled and cleared on release.
   */
  private VelocityTracker velocityTracker;
  @Nullable
  private ChildScrollStateProvider stateProvider;
  private VerticalScroller scroller;
  @Nullable
  private OffsetCallback offsetCallback;
  @Nullable
  private ScrollerFinishCallback scrollerFinishCallback;

  /**
   * Y of the previous handled event; drag deltas are measured from it.
   */
  private int lastY;
  private Runnable settleRunnable;
  /**
   * Distance in pixels the child is pushed down from its laid-out top; onLayout re-applies it
   * after each layout.
   */
  private int offset = 0;
  /**
   * Y where the gesture started, used against touchSlop to decide interception.
   */
  private int downY = 0;
  private int activePointerId = MotionEvent.INVALID_POINTER_ID;
  /**
   * -1 until the first touch event loads the platform's scaled touch slop.
   */
  private int touchSlop = -1;

  /**
   * Height left visible when collapsed; with a view height of 1200 the collapsed offset is 900.
   */
  private int downContentHeight = 300;

  public ScrollInterceptView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Clamps the target to [0, getDownStateOffset()] and animates over 300 ms, so this path never
   * hides the panel.
   */
  public final void smoothScrollTo(int targetY) {
    int newOffset = targetY;
    if (targetY > getDownStateOffset()) {
      newOffset = getDownStateOffset();
    } else if (targetY < 0) {
      newOffset = 0;
    }
    animateToOffset(offset, newOffset, 300);
  }

  /** Moves the panel to the offset, animated or at once (kept within [0, getDownStateOffset()]). */
  public final void scrollToOffset(int targetOffset, boolean animate) {
    if (animate) {
      smoothScrollTo(targetOffset);
    } else {
      setOffset(targetOffset, true);
    }
  }

  /** Expands the panel fully (offset 0), animated. */
  public final void scrollToTop() {
    smoothScrollTo(0);
  }

  /**
   * Animates to the collapsed offset in 100 ms.
   */
  public final void collapse() {
    // getDownStateOffset() is the collapsed position.
    animateToOffset(offset, getDownStateOffset(), 100);
  }

  /**
   * Entering unsettled from any other state calls onHidden first, then onStateChanged fires on any
   * change. onFullyExpanded fires every time top is set, even when it already was top.
   */
  public final void setChildState(int newState) {
    if (childState != SCROLL_STATE_UNSETTLED && newState == SCROLL_STATE_UNSETTLED && offsetCallback != null) {
      offsetCallback.onHidden();
    }
    if(offsetCallback != null && newState != childState) {
      offsetCallback.onStateChanged();
    }
    if (offsetCallback != null && newState == SCROLL_STATE_TOP) {
      offsetCallback.onFullyExpanded();
    }
    childState = newState;
  }

  public int getChildState() {
    return this.childState;
  }

  /**
   * Never negative: with a height of 200 and the default 300, it is 0, so collapsed and expanded
   * coincide.
   */
  public int getDownStateOffset() {
    return Math.max(getHeight() - downContentHeight, 0);
  }

  @Override
  protected final void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    if (childState == SCROLL_STATE_UNSETTLED) {
      View child = this.getChildAt(0);
      int offset = b - t;
      ViewCompat.offsetTopAndBottom(child, offset);
      this.offset = offset;

    } else {
      View child = this.getChildAt(0);
      ViewCompat.offsetTopAndBottom(child, this.offset);
    }

  }

  public void setDownContentHeight(int downContentHeight) {
    this.downContentHeight = downContentHeight;
  }

  public void setOffsetCallback(@Nullable OffsetCallback offsetCallback) {
    this.offsetCallback = offsetCallback;
  }

  public void setScrollerFinishCallback(@Nullable ScrollerFinishCallback scrollerFinishCallback) {
    this.scrollerFinishCallback = scrollerFinishCallback;
  }

  public void setStateProvider(ChildScrollStateProvider stateProvider) {
    this.stateProvider = stateProvider;
  }

  /**
   * Moves the child by the difference from the current offset; for example, going from 100 to 250
   * shifts it down by 150. onOffsetChanged fires before the move, even when nothing changes.
   */
  public final void setOffset(int newOffset, boolean clampToBounds) {
    if (clampToBounds) {
      if (newOffset > getDownStateOffset()) {
        newOffset = getDownStateOffset();
      } else if (newOffset < 0) {
        newOffset = 0;
      }
    }


    View child = this.getChildAt(0);
    if(offsetCallback != null) {
      offsetCallback.onOffsetChanged();
    }
    int offset = newOffset - this.offset;
    ViewCompat.offsetTopAndBottom(child, offset);
    this.offset = newOffset;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    if(touchSlop < 0) {
      touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }
    if (event == null) {
      return false;
    }
    boolean isTouchInContent = event.getY() >= offset;
    if (!isTouchInContent) {
      return false;
    }
    if(childState == SCROLL_STATE_UNSETTLED) {
      return false;
    }
    int y = (int) event.getY();
    if (childState == SCROLL_STATE_SETTLING || childState == SCROLL_STATE_DRAGGING) {
      if (settleRunnable != null) {
        removeCallbacks(settleRunnable);
        settleRunnable = null;
      }
      lastY = y;
      activePointerId = event.getPointerId(0);
      if (velocityTracker == null) {
        velocityTracker = VelocityTracker.obtain();
      }
      return true;
    }else{
      boolean isChildScrollTop;
      if (stateProvider == null) {
        isChildScrollTop = true;
      } else {
        isChildScrollTop = stateProvider.isChildAtTop();
      }
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: {
          downY = y;
          lastY = y;
          activePointerId = event.getPointerId(0);
          if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
          }
          break;
        }
        case MotionEvent.ACTION_MOVE: {
          // For example, with a slop of 8, a down at 100 and a move to 110, the 10-pixel pull
          // exceeds the slop and is taken when expanded and the child is at its top.
          if(y - downY > touchSlop && childState == SCROLL_STATE_TOP) {
            if(isChildScrollTop) {
              lastY = y;
              AiosLog.logDebug(TAG, "Intercepted down scroll");
            return true;
            }
          }
          // A push upward past the slop is taken whenever collapsed, whatever the child's scroll
          // position.
          if(y - downY < -touchSlop && childState == SCROLL_STATE_BOTTOM) {
            lastY = y;
            AiosLog.logDebug(TAG, "Intercepted up scroll");
            return true;
          }
          break;
        }
      }
    }
    return false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    if(touchSlop < 0) {
      touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }
    if (ev == null) {
      return false;
    }
    // Checked only on a down; later events are handled wherever the finger goes.
    boolean isTouchInContent = ev.getY() >= offset;
    if(childState == SCROLL_STATE_UNSETTLED) {
      return false;
    }

    boolean isChildScrollTop;
    if (stateProvider == null) {
      isChildScrollTop = true;
    } else {
      isChildScrollTop = stateProvider.isChildAtTop();
    }
    final int action;
    action = ev.getAction();
    // On release this holds a target offset, not a state constant.
    int newState;
    switch (action) {
      case MotionEvent.ACTION_DOWN: {
        if(!isTouchInContent) {
          return false;
        }
        float y = ev.getY();
        if (velocityTracker == null) {
          velocityTracker = VelocityTracker.obtain();
        }
        activePointerId = ev.getPointerId(0);
        downY = (int)y;
        lastY = (int) y;
        setChildState(SCROLL_STATE_DRAGGING);
        break;
      }
      case MotionEvent.ACTION_MOVE: {
        setChildState(SCROLL_STATE_DRAGGING);
        // The panel follows the finger only while the child is at its top, and drags are clamped
        // to [0, getDownStateOffset()], so a drag alone never hides the panel.
        if(isChildScrollTop) {
          // For example, lastY 300 and a move to 340 push the offset down by 40.
          int lastDelta = (int) ev.getY() - lastY;
          View child = this.getChildAt(0);
          int newY = this.offset + lastDelta;

          if (newY > getDownStateOffset()) {
            newY = getDownStateOffset();
          } else if (newY < 0) {
            newY = 0;
          }
          if(offsetCallback != null) {
            offsetCallback.onOffsetChanged();
          }
          int offsetDelta = newY - this.offset;
          ViewCompat.offsetTopAndBottom(child, offsetDelta);
          this.offset = newY;
        }
        lastY = (int) ev.getY();
        break;
      }
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP: {
        Boolean isScrollUp = null;
        // A cancelled gesture settles without fling direction
        if(action == MotionEvent.ACTION_UP && velocityTracker != null) {
          velocityTracker.addMovement(ev);
          velocityTracker.computeCurrentVelocity(1000);
          float initialVelocityY = velocityTracker.getYVelocity(activePointerId);
          if (initialVelocityY < -600) {
            //go up
            isScrollUp = true;
          }else if(initialVelocityY > 600){
            isScrollUp = false;
          }

        }
        // For example, with a collapsed offset of 900 and a release at 500, no fling gives 500 >=
        // 450, so the panel collapses. Past the collapsed offset, an upward fling returns it to
        // collapsed, a downward fling hides it, and otherwise it goes to whichever of the two is
        // nearer.
        if (offset == 0) {
          setChildState(SCROLL_STATE_TOP);
        } else if (offset > 0 && offset < getDownStateOffset()) {
          if(isScrollUp != null) {
            newState = isScrollUp ? 0 : getDownStateOffset();
          } else {
            newState = offset >= getDownStateOffset() / 2 ? getDownStateOffset() : 0;
          }
          smoothScrollTo(newState);
        } else  {
          if(offset == getDownStateOffset()) {
            setChildState(SCROLL_STATE_BOTTOM);
          }else{
            if(isScrollUp != null) {
              newState = isScrollUp ? getDownStateOffset() : getHeight();
              animateToOffset(offset, newState, 300);
            }else {
              if(offset < (getDownStateOffset() + getHeight()) / 2) {
                smoothScrollTo(getDownStateOffset());
              }else{
                animateToOffset(offset, getHeight(), 300);
              }
            }
          }
        }
        // Cleared here, so the addMovement below is skipped for the release event.
        if(velocityTracker != null) {
          velocityTracker.recycle();
          velocityTracker = null;
        }
        break;
      }
    }
    // Records every event of the gesture, including the down, so the release velocity reflects
    // only this gesture.
    if(velocityTracker != null) {
      velocityTracker.addMovement(ev);
    }
    return true;
  }

  /**
   * The callbacks of the panel; the version with scroll names (onScrollStart, onScrollToTop,
   * onScrollEnd, onScrollDismissFilter) is called from these: any move dismisses the filter popup
   * and reaching the top is the scroll to the top (start and end are not told apart here).
   */
  public interface OffsetCallback {
    default void onOffsetChanged() {
      onScrollDismissFilter();
    }
    default void onHidden() {
    }
    /**
     * Called after onHidden and before onFullyExpanded when both apply.
     */
    default void onStateChanged() {
    }
    default void onFullyExpanded() {
      onScrollToTop();
    }
    default void onScrollStart() {
    }
    default void onScrollToTop() {
    }
    default void onScrollEnd() {
    }
    default void onScrollDismissFilter() {
    }
  }

  /**
   * Reports whether the child's content is scrolled to its top; this decides whether a drag moves
   * the panel.
   */
  public interface ChildScrollStateProvider {
    boolean isChildAtTop();
  }

  /**
   * Called once, when the first animation stepped by SettleRunnable ends; settles that need no
   * steps do not call it.
   */
  public interface ScrollerFinishCallback {
    void onFinish();
  }
}
