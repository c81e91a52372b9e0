/*
 * Lets one footer mod place its view in the shared footer container at a fixed slot, which is its
 * position among the mods kept when it was built.
 */
package com.taobao.android.searchbaseframe.xsl.listfooter;

import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.widget.ViewSetter;

/**
 * xlist footer setter
 */
final class XslListFooterSetter implements ViewSetter {

  final int index;
  final BaseXslListFooterWidget widget;

  XslListFooterSetter(BaseXslListFooterWidget widget, int index) {
    this.widget = widget;
    this.index = index;
  }

  @Override
  public final void removeView(@NonNull View view) {

    ((IXslListFooterView)widget.getIView()).removeView(view);
  }

  /**
   * Insertion uses the stored index, while removal finds the view itself in the container.
   */
  @Override
  public final void addView(@NonNull View view) {
    ((IXslListFooterView)widget.getIView()).addView(index, view);
  }
}
