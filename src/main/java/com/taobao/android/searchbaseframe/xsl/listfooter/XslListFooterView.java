/*
 * Builds the footer's vertical LinearLayout and forwards child insertions and removals to it.
 */
package com.taobao.android.searchbaseframe.xsl.listfooter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.widget.BaseWidgetView;

/**
 * Xsl列表 footer view 支持
 */
public final class XslListFooterView extends BaseWidgetView<LinearLayout, IXslListFooterPresenter> implements IXslListFooterView {

  /**
   * Null until createView runs; every other method here dereferences it, so none of them may be
   * called earlier.
   */
  private LinearLayout  container;


  @Override
  public final Object createView(Activity activity, @Nullable ViewGroup container) {
    this.container =  new LinearLayout(activity);
    // Full width; the height wraps the footer mods.
    this.container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    this.container.setOrientation(LinearLayout.VERTICAL);
    return this.container;
  }

  @Override
  public final LinearLayout getContainer() {
    return container;
  }

  @Override
  public final void removeView(View view) {
    this.container.removeView(view);
  }

  @Override
  public final void addView(int index, View view) {
    // LinearLayout.addView takes the view first and the index second; an index larger than the
    // current child count throws.
    this.container.addView(view, index);
  }
}
