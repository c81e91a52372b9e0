/*
 * Sets each page's horizontal scroll to its width times its pager position, truncated toward zero;
 * for example, width 400 at position -0.5 gives -200.
 */
package com.zalnotra.android.search.srp.filter.size.page_adapter;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class ScrollPageTransformer implements ViewPager.PageTransformer {

  @Override
  public final void transformPage(View page, float position) {
    page.setScrollX(position < 0.0f ? (int) (page.getWidth() * position) : position > 0.0f ? -(int) (page.getWidth() * -position) : 0);
  }
}
