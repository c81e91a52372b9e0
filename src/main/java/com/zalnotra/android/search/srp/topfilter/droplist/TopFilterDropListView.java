/*
 * Operations the drop list presenter calls on its view: show or dismiss the popup below an anchor,
 * and clear or append item cells; isItemList chooses which selection flag each cell reads.
 */
package com.zalnotra.android.search.srp.topfilter.droplist;

import android.view.View;
import android.widget.LinearLayout;

import com.zalnotra.android.search.srp.topfilter.bean.TopFilterItemBean;
import com.taobao.android.searchbaseframe.widget.IView;

import java.util.List;

public interface TopFilterDropListView extends IView<LinearLayout, TopFilterDropListPresenter> {

  /** 将数据插入视图中 */
  void showItems(List<TopFilterItemBean> items, TopFilterItemBean.Style style, boolean isItemList);

  /** 展示popup */
  void showPopup(View anchorView);

  /** 清空视图中数据 */
  void clearItems();

  /** 撤销popup */
  void dismissPopup();
}
