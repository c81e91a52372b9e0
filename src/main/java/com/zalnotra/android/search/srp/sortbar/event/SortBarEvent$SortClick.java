package com.zalnotra.android.search.srp.sortbar.event;

import android.view.View;

import com.zalnotra.android.search.srp.sortbar.bean.LasSrpSortBarItemBean;

import java.util.List;

/**
 * Raised on a sort tap, carrying the sort options and the sort bar view.
 */
public class SortBarEvent$SortClick {

  public List<LasSrpSortBarItemBean> items;

  public View sortBarView;

  /**
   * items is a raw List and is stored unchecked; callers must pass LasSrpSortBarItemBean entries.
   */
  public SortBarEvent$SortClick(List items, View sortBarView) {
    this.sortBarView = sortBarView;
    this.items = items;
  }
}
