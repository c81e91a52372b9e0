package com.zalnotra.android.search.srp.sortbar.event;

import com.zalnotra.android.search.srp.sortbar.bean.LasSrpSortBarItemBean;

/**
 * Carries the sort option the user picked.
 */
public class SortBarEvent$SortItemSelected {

  public LasSrpSortBarItemBean item;
}
