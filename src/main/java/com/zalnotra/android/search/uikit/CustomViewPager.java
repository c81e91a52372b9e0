package com.zalnotra.android.search.uikit;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The view pager of the search pages (filter panel, search active page), used from layouts and
 * code; its pages are switched with {@link #setCurrentItem(int)}.
 */
public class CustomViewPager extends ViewPager {

  public CustomViewPager(Context context) {
    super(context);
  }

  public CustomViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
