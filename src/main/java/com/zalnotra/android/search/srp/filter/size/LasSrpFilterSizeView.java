/*
 * Operations the presenter calls on the size filter view: loading pages, setting the title and row
 * mode, reading and changing fold state, and clearing selections.
 */
package com.zalnotra.android.search.srp.filter.size;

import android.view.ViewGroup;

import com.zalnotra.android.search.srp.filter.bean.SizeFilterBean;
import com.taobao.android.searchbaseframe.widget.IView;

import java.util.List;

interface LasSrpFilterSizeView extends IView<ViewGroup, LasSrpFilterSizePresenter> {
  void setAllInactive();
  void setData(List<SizeFilterBean> filterBeans);
  void setTitle(String title);
  void setUnfoldRow(int unfoldRow);
  boolean isFolded();
  void setFold(boolean folded);
}
