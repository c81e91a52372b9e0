/*
 * Event asking for a page refresh: the whole page, one position, or a list of positions, depending
 * on which constructor built it.
 */
package com.zalnotra.android.pdp.eventcenter;

import com.zalnotra.android.pdp.eventcenter.PdpEventBase;

import java.util.List;

/**
 * refresh page
 */
public class RefreshPageEvent extends PdpEventBase {

  public boolean isRefreshAll; // 是否要整个页面刷新， ture：整页刷新
  public int position; // 刷新某个指定位置
  public List<Integer> refreshPositionList; // 刷新指定位置的集合

  public RefreshPageEvent() {
    this.isRefreshAll = true;
  }

  /**
   * Only position is set here, so refreshPositionList stays null; the list constructor leaves
   * position at 0.
   */
  public RefreshPageEvent(int position) {
    this.isRefreshAll = false;
    this.position = position;
  }

  public RefreshPageEvent(List<Integer> refreshPositionList) {
    this.isRefreshAll = false;
    this.refreshPositionList = refreshPositionList;
  }
}
