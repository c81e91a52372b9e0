package com.zalnotra.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * A LinearLayout that reports a vertical drag of more than 10 pixels through the listener's
 * onClick.
 */
public class TouchLinearlayout extends LinearLayout {

  /**
   * -1 means no start point is recorded.
   */
  private float touchStartY = -1;
  private OnSwipeListener listener;

  public interface OnSwipeListener {
    void onClick();
  }

  public void setListener(OnSwipeListener listener) {
    this.listener = listener;
  }

  public TouchLinearlayout(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }



  @Override
  public final boolean onInterceptTouchEvent(MotionEvent ev) {
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      touchStartY = ev.getY();
    } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
      if (touchStartY != -1) {
        // The first MOVE after DOWN is compared and then the start is reset, so the next MOVE
        // becomes the new start point.
        if (Math.abs(ev.getY() - touchStartY) > 10) {
          // No null check here, so setListener must be called before any drag reaches this view.
          listener.onClick();
        }
        touchStartY = -1;
      } else {
        touchStartY = ev.getY();
      }
    }

    return super.onInterceptTouchEvent(ev);
  }
}
