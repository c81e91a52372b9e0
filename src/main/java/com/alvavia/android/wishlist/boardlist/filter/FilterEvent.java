/*
 * Event under code 18006 that carries a list of wishlist item data; getPayload returns the
 * constructor's list reference unchanged.
 */
package com.alvavia.android.wishlist.boardlist.filter;

import com.alvavia.android.wishlist.allitem.structure.WishListItemSimpleData;
import com.zalnotra.android.trade.kit.event.Event2;

import java.util.List;

public class FilterEvent implements Event2 {

  /**
   * Public and reassignable, so changing it changes what getPayload returns.
   */
  public List<WishListItemSimpleData> data;

  public FilterEvent(List<WishListItemSimpleData> data) {
    this.data = data;
  }

  // Event code of the filter event
  @Override
  public final int getCode() {
    return 18006;
  }

  @Override
  public final Object getPayload() {
    return data;
  }
}
