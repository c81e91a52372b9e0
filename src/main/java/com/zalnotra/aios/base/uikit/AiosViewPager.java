/*
 * LazSlideViewPager subclass that adds no behavior; its two constructors support creation from
 * code and inflation from XML attributes.
 */
package com.zalnotra.aios.base.uikit;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.engagementtab.framework.manager.LazSlideViewPager;

public class AiosViewPager extends LazSlideViewPager {
  public AiosViewPager(@NonNull Context context) {
    super(context);
  }

  public AiosViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }
}
