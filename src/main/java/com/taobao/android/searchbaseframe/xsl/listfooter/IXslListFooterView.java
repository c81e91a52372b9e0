/*
 * Footer view contract: a vertical LinearLayout container whose children the footer setter inserts
 * at a given index or removes.
 */
package com.taobao.android.searchbaseframe.xsl.listfooter;

import android.view.View;
import android.widget.LinearLayout;

import com.taobao.android.searchbaseframe.widget.IView;

/**
 * Xsl列表footer View类
 */
public interface IXslListFooterView extends IView<LinearLayout, IXslListFooterPresenter> {

  LinearLayout getContainer();

  void removeView(View view);

  void addView(int index, View view);
}
