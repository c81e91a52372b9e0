package com.zalnotra.android.search.sap.history;

/**
 * Click on a discovery word; starts with null query and source and position 0, so fields must be
 * set after construction.
 */
public class HistoryEvent$DiscoveryClicked extends HistoryEvent$HistoryClicked {
  public String trackInfo;

  protected HistoryEvent$DiscoveryClicked() {
    super(null, 0, null);
  }

}
