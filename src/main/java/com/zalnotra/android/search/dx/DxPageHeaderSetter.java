/*
 * Lets the search bar widget place its view into the page. b appends the view to the page view's
 * content view, while a always throws IllegalStateException.
 */
package com.zalnotra.android.search.dx;

import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.widget.ViewSetter;

final class DxPageHeaderSetter implements ViewSetter {

  final DxPageWidget widget;

  DxPageHeaderSetter(DxPageWidget widget) {
    this.widget = widget;
  }

  @Override
  public final void a(@NonNull View view) {
    throw new IllegalStateException("can't remove header from page?");
  }

  @Override
  public final void b(@NonNull View view) {
    ((DxPageView) widget.getIView()).getContentView().addView(view);
  }
}
