package com.zalnotra.android.search.sap.history;

/**
 * Click on a history word. The title starts equal to the query and the type defaults to "searchq";
 * callers may overwrite both.
 */
public class HistoryEvent$HistoryClicked {
  public HistoryEvent$ActiveType from;
  public String type = "searchq";
  public String query;
  public String title;
  public int position;

  public HistoryEvent$HistoryClicked(String query, int position, HistoryEvent$ActiveType from) {
    this.query = query;
    this.title = query;
    this.position = position;
    this.from = from;
  }
}
