/*
 * Event describing a variations change. It is either an action with a quantity, or a property
 * value selection by pid and vid, which the second constructor tags with the fixed action
 * select_sku_props.
 */
package com.alvavia.android.pdp.business.sku;

import com.alvavia.android.review.core.network.LazUserMtopUtils;

public class VariationsRefreshEvent extends LazUserMtopUtils {
  public String action;
  public int quantity;
  public String pid;
  public String vid;
  public boolean isSelected;

  public VariationsRefreshEvent(String action, int quantity) {
    this.quantity = quantity;
    this.action = action;
  }

  public VariationsRefreshEvent(String pid, String vid,boolean isSelected) {
    this.action="select_sku_props";
    this.pid = pid;
    this.vid = vid;
    this.isSelected=isSelected;
  }
}
