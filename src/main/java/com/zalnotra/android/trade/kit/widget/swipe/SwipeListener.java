/*
 * Callbacks for open, close, and a menu tap carrying the tapped view's id.
 */
package com.zalnotra.android.trade.kit.widget.swipe;

public abstract interface SwipeListener
{
  public abstract void onClose();

  public abstract void onOpen();

  public abstract void onMenuItemClick(int viewId);
}
