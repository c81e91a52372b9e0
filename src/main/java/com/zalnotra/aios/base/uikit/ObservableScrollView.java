/*
 * ScrollView that reports each scroll offset change to one optional listener without passing the
 * offsets, so the listener reads positions itself if it needs them.
 */
package com.zalnotra.aios.base.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
  private OnScrollListener onScrollListener;
  public ObservableScrollView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
  }
  public interface OnScrollListener {
    void onScrollChanged();
  }
  public OnScrollListener getOnScrollListener() {
    return this.onScrollListener;
  }
  @Override
  protected final void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);
    // Runs after the base class has updated its scroll state; with no listener set, the change is
    // ignored.
    if (this.onScrollListener != null) {
      this.onScrollListener.onScrollChanged();
    }
  }
  @Override
  public final boolean onTouchEvent(MotionEvent ev) {
    ev.getAction();
    return super.onTouchEvent(ev);
  }

  public void setOnScrollListener(OnScrollListener onScrollListener) {
    this.onScrollListener = onScrollListener;
  }
}
