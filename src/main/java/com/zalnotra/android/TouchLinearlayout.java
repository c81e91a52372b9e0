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
        // Each MOVE is compared with the start point; once the drag is reported, the start is
        // set to NaN so nothing more is reported until the next DOWN.
        if (Math.abs(ev.getY() - touchStartY) > 10) {
          // No null check here, so setListener must be called before any drag reaches this view.
          listener.onClick();
          touchStartY = Float.NaN;
        }
      } else {
        touchStartY = ev.getY();
      }
    }

    return super.onInterceptTouchEvent(ev);
  }
}
