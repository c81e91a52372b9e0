package com.zalnotra.android.search.srp.sortbar.event;

import android.view.View;

import com.zalnotra.android.search.srp.filter.bean.FilterItemKVBean;

import java.util.List;

/**
 * Raised on a sort bar filter tap, carrying the options and the value now selected.
 */
public class SortBarEvent$FuncFilterClick {

  public List<FilterItemKVBean> items;

  public String selectedValue;

  /**
   * The sort bar view the option list is shown against.
   */
  public View sortBarView;

  public SortBarEvent$FuncFilterClick(View sortBarView,List<FilterItemKVBean> items, String selectedValue) {
    this.sortBarView = sortBarView;
    this.items = items;
    this.selectedValue = selectedValue;
  }
}
