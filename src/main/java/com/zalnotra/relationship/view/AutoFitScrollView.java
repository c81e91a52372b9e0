/*
 * Scroll view whose height follows its first child but stops at 80dp, beyond which the content
 * scrolls. The cap is converted to pixels once, when the class loads.
 */
package com.zalnotra.relationship.view;

import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.utils.DeviceUtils2;

public class AutoFitScrollView extends ScrollView {
  private static int maxHeight;

  static {
    Application application = LazGlobal.application;
    maxHeight = DeviceUtils2.dpToPx(80.0F);
  }

  public AutoFitScrollView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  @Override
  protected final void onMeasure(int originWidthMeasureSpec, int originHeightMeasureSpec) {
    View child = getChildAt(0);
    // Needs a child at index 0, measured with this view's own specs; if 80dp is 240px, a 400px
    // child yields height 240 and a 150px child yields 150.
    child.measure(originWidthMeasureSpec, originHeightMeasureSpec);
    int w = child.getMeasuredWidth();
    int h = Math.min(child.getMeasuredHeight(), maxHeight);
    setMeasuredDimension(w, h);
  }
}
