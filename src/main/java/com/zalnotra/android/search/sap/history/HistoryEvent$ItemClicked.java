package com.zalnotra.android.search.sap.history;

import com.zalnotra.android.search.sap.history.data.history.SearchHistoryBean;

/**
 * Click on the history item at this position; the bean may be null.
 */
public class HistoryEvent$ItemClicked {
  public int position;
  public SearchHistoryBean bean;

  HistoryEvent$ItemClicked(int position, SearchHistoryBean bean) {
    this.bean = bean;
    this.position = position;
  }
}
