/*
 * Builds the back-to-top button from a layout, wires its click listener and keeps the inflated
 * view, so the presenter can hand it to the widget's show and hide animations.
 */
package com.zalnotra.android.search.srp.floatball;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.widget.BaseWidgetView;

/**
 * 回到顶部的view
 */
public final class BackTopView extends BaseWidgetView<View, BackTopPresenter> {

  private View backTopView;

  //提供view的构造方法
  @Override
  public final Object createView(Activity context, @Nullable ViewGroup parent) {
    //这里把布局导进来
    View view = LayoutInflater.from(context)
        .inflate(R.layout.las_srp_backtop_view, null);

    //这里点击事件可以直接就写上
    view.setOnClickListener(new BackTopClickListener(this));
    backTopView = view;
    // It starts gone, so the first showBackTop passes its visibility check and plays the slide-in.
    backTopView.setVisibility(View.GONE);
    return backTopView;
  }

  public final View getView() {
    return backTopView;
  }
}
