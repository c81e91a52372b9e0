package com.zalnotra.android.search.sap.history;

/**
 * Request to remove the history item at this position.
 */
public class HistoryEvent$ItemClearClicked {
  public int position;
  HistoryEvent$ItemClearClicked(int position){
    this.position = position;
  }
}
