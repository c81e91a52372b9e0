/*
 * Places the floating button directly into the activity's content container, which is looked up
 * again on every call. The button is added at a fixed size in the bottom-right corner and removed
 * on request, and both calls do nothing when the container is missing.
 */
package com.zalnotra.android.search.srp.floatball;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

/**
 * 悬浮球的父功能实现
 */

final class ContentViewSetter implements ViewSetter {

  final Activity activity;

  //需要一个context
  ContentViewSetter(Activity activity) {
    this.activity = activity;
  }

  //获取容器
  @Nullable
  private ViewGroup getContentLayout() {
    // Found under the window's decor view by the platform content id; the result may be null, and
    // both callers check for that.
    return (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
  }

  //移除view
  @Override
  public final void removeView(@NonNull View view) {
    if (getContentLayout() == null) {
      return;
    }
    getContentLayout().removeView(view);
  }

  @Override
  public final void addView(@NonNull View view) {
    if (getContentLayout() == null) {
      return;
    }

    Resources res = activity.getResources();
    // The button is a 45dp square with 18dp right and bottom margins. BackTopWidget's slide
    // distance uses the same dimensions, so change them together.
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        res.getDimensionPixelSize(R.dimen.laz_ui_adapt_45dp),
        res.getDimensionPixelSize(R.dimen.laz_ui_adapt_45dp));

    params.gravity = Gravity.RIGHT | Gravity.BOTTOM;

    params.bottomMargin = res.getDimensionPixelSize(R.dimen.laz_ui_adapt_18dp);
    params.rightMargin = res.getDimensionPixelSize(R.dimen.laz_ui_adapt_18dp);

    getContentLayout().addView(view, params);
  }
}
