/*
 * Contract for the layered list header view, giving the header widget access to each layer and its
 * padding and a way to add and remove list-header children.
 */
package com.taobao.android.searchbaseframe.xsl.listheader;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.widget.IView;

/**
 * Xsl列表头View类
 */
public interface IBaseXslListHeaderView extends IView<android.widget.LinearLayout, IListHeaderPresenter> {


  View getStickyMaskView();


  ViewGroup getFoldContainer();

  ViewGroup getListHeaderContainer();

  @Override
  android.widget.LinearLayout getView();

  void setFoldPaddings(int top, int bottom);

  void setListHeaderPaddings(int top, int bottom);

  void setListPadding(int bottom);

  void addListHeaderView(int index, View view);

  void removeListHeaderView(View view);



  void applyBackgroundColors();
}
