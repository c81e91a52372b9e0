/*
 * ScrollView that reports each scroll position change to an optional listener. It passes along
 * whether a finger drag is in progress. A move event sets the flag and an up event clears it, so
 * scrolling that continues after lift-off, such as a fling, reports false.
 */
package com.zalnotra.android.search.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

  public interface OnScrollListener {
    void onScrolling(boolean touchScrolling);
  }

  private OnScrollListener onScrollListener;
  /**
   * Shared between onTouchEvent, which writes it, and onScrollChanged, which reads it.
   */
  private boolean scrolling;

  public ObservableScrollView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
  }

  public OnScrollListener getOnScrollListener() {
    return onScrollListener;
  }

  @Override
  protected final void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);
    if (onScrollListener != null) {
      onScrollListener.onScrolling(scrolling);
    }
  }

  @Override
  public final boolean onTouchEvent(MotionEvent ev) {
    int action= ev.getAction();
    if (action == MotionEvent.ACTION_MOVE) {
      scrolling = true;
    } else if (action == MotionEvent.ACTION_UP) {
      scrolling = false;
    }
    // The flag is updated before the superclass handles the event, so any scroll this event causes
    // already sees the new value.
    return super.onTouchEvent(ev);
  }

  public void setOnScrollListener(OnScrollListener onScrollListener) {
    this.onScrollListener = onScrollListener;
  }
}
