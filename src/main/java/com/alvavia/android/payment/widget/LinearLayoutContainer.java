/*
 * LinearLayout that exposes addViewInLayout, so a child can be appended without requesting a new
 * layout pass.
 */
package com.alvavia.android.payment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class LinearLayoutContainer extends LinearLayout {
  public LinearLayoutContainer(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public final void addLayoutChild(View child, LinearLayout.LayoutParams params) {
    // The index getChildCount() puts the child last, and true suppresses the requestLayout call.
    addViewInLayout(child, getChildCount(), params, true);
  }
}
