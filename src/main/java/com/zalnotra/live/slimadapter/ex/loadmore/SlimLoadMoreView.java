package com.zalnotra.live.slimadapter.ex.loadmore;

/**
 * State of the load-more row at the end of a slim list: loading, no more data, or failed.
 */
public class SlimLoadMoreView {
  public static final int STATE_LOADING = 0;
  public static final int STATE_NO_MORE = 1;
  public static final int STATE_ERROR = 2;

  /**
   * A new row starts as loading. setState does not check the range.
   */
  private int state = STATE_LOADING;

  public int getState() {
    return state;
  }

  public void setState(int state) {
    this.state = state;
  }
}
