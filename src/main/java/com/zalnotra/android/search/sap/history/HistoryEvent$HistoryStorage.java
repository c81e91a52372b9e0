package com.zalnotra.android.search.sap.history;

/**
 * Tells listeners whether any stored history exists.
 */
public class HistoryEvent$HistoryStorage {
  //历史词存取状态，false 正常,true 没有历史词
  public boolean isNull;

  public HistoryEvent$HistoryStorage(boolean isNull) {
    this.isNull = isNull;
  }
}
