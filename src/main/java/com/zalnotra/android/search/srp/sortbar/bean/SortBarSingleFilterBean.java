/*
 * Holds a sort-bar filter that exposes a single option: its selected value, display text and
 * option list. isSelected and getTitle look only at the first option; getSelectedCount counts any
 * non-empty value as one selection.
 */
package com.zalnotra.android.search.srp.sortbar.bean;

import android.text.TextUtils;

import com.zalnotra.android.search.srp.filter.bean.BaseFilterGroupBean;
import com.zalnotra.android.search.srp.filter.bean.FilterItemKVBean;

import java.util.List;

/**
 * Filter control in sort bar.
 */
public class SortBarSingleFilterBean extends BaseFilterGroupBean {
  public String name;

  public String value;  //当前选中值

  public String displayValue;

  public List<FilterItemKVBean> options;  // mod option list

  //only one option
  public boolean isSelected() {
    if(options == null || options.isEmpty() || TextUtils.isEmpty(value)){
      return false;
    }
    // Only the first option is compared, e.g. value "x" with options[0].value "x" gives true.
    return value.equals(options.get(0).value);
  }

  /**
   * Returns "" for a null or empty option list, otherwise the first option's title.
   */
  public String getTitle(){
    if(options == null){
      return "";
    }
    if (options.isEmpty()) {
      return "";
    }
    return options.get(0).title;
  }

  @Override
  public int getSelectedCount() {
    return TextUtils.isEmpty(value) ? 0 : 1;
  }
}
