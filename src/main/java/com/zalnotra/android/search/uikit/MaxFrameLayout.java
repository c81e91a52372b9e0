/*
 * FrameLayout that caps its reported width and height at optional maxima. A negative maximum,
 * which is the default of -1, means that side has no cap.
 */
package com.zalnotra.android.search.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MaxFrameLayout extends FrameLayout {

  private int maxHeight = -1;
  private int maxWidth = -1;

  public MaxFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // First pass: children are measured against AT_MOST specs built from the maxima, and the size
    // that results is kept.
    int newHeightMS = maxHeight >= 0 ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        : heightMeasureSpec;
    int newWidthMS = maxWidth >= 0 ? MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST)
        : widthMeasureSpec;
    super.onMeasure(newWidthMS, newHeightMS);

    int newHeight = getMeasuredHeight();
    int newWidth = getMeasuredWidth();
    // Second pass with the parent's own specs, so children end up measured against those. This
    // view still reports the first-pass size, clamped again to the maxima.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (maxHeight >= 0 ) {
      newHeight = Math.min(maxHeight, newHeight);
    }
    if (maxWidth >= 0) {
      newWidth = Math.min(maxWidth, newWidth);
    }
    setMeasuredDimension(newWidth, newHeight);
  }


  /**
   * The new limit applies from the next measure pass onward.
   */
  public void setMaxHeight(int maxHeight) {
    this.maxHeight = maxHeight;
  }

  public void setMaxWidth(int maxWidth) {
    this.maxWidth = maxWidth;
  }
}
