/*
 * Marker type for a traffic session, with a marker listener for the session's end.
 */
package com.zalnotra.android.exchange.manager;

public interface TrafficSession
{
  public static interface OnSessionEndListener
  {
  }
}
