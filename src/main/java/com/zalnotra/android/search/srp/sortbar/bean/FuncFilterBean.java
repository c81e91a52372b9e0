/*
 * Holds one sort-bar filter control's selected value, display text, unfold row count and option
 * list, and reports a selection count of 1 when a value is set, otherwise 0.
 */
package com.zalnotra.android.search.srp.sortbar.bean;

import android.text.TextUtils;

import com.zalnotra.android.search.srp.filter.bean.BaseFilterGroupBean;
import com.zalnotra.android.search.srp.filter.bean.FilterItemKVBean;

import java.util.List;

/**
 * Filter control in sort bar.
 */
public class FuncFilterBean extends BaseFilterGroupBean {
  public String value;  //当前选中值

  public int unfoldRow;

  public String displayValue;

  public List<FilterItemKVBean> options;  // mod option list

  @Override
  public int getSelectedCount() {
    return TextUtils.isEmpty(value) ? 0 : 1;
  }
}
