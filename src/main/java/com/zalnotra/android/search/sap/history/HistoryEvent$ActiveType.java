package com.zalnotra.android.search.sap.history;

/**
 * Where a clicked word came from; each value carries the name used in tracking.
 */
public enum HistoryEvent$ActiveType {

  HISTORY("search_history"),
  DISCOVERY("search_discovery"),
  DOUBLE_HINT("search_hint");

  private final String trackName;

  HistoryEvent$ActiveType(String name) {
    trackName = name;
  }

  public String getTrackName(){
    return trackName;
  }
}
