/*
 * Callback for a tap on a swipe item, with no arguments.
 */
package com.zalnotra.android.trade.kit.widget.swipe;

public abstract interface SwipeItemClickListener
{
  public abstract void onItemClick();
}
