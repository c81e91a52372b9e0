package com.zalnotra.android.search.srp.sortbar.event;

import com.zalnotra.android.search.srp.filter.bean.FilterItemKVBean;

/**
 * Carries the option the user picked from a sort bar filter list.
 */
public class SortBarEvent$FuncFilterItemSelected {

  public FilterItemKVBean item;
}
