/*
 * Callbacks that the drop list view and widget forward to the presenter: pause, the done, reset
 * and background clicks, popup dismissal, and a click on one list item.
 */
package com.zalnotra.android.search.srp.topfilter.droplist;

import com.zalnotra.android.search.srp.topfilter.bean.TopFilterItemBean;
import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface TopFilterDropListPresenter extends IPresenter<TopFilterDropListView, TopFilterDropListWidget> {

  /** 后台状态下取消掉popup */
  void onPause();

  /** 点击完成按钮 */
  void onDoneClicked();

  /** 点击重置按钮 */
  void onResetClicked();

  /** 点击窗口背景区域 */
  void onRootClicked();

  /** 列表与窗口的关闭 */
  void onPopupDismissed();

  /** 点击列表里某个item */
  void onItemClicked(TopFilterItemBean item);
}
