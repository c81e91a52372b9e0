/*
 * Holds the session timestamp as a string, empty until setSessionTimestamp stores the current
 * wall-clock milliseconds.
 */
package com.taobao.android.behavix.status;

public class SessionStatus
{
  private static String sessionTimestamp;

  static
  {
    sessionTimestamp = "";
  }

  public static String getSessionTimestamp() {
    return sessionTimestamp;
  }

  public static void setSessionTimestamp() {
    sessionTimestamp = "" + System.currentTimeMillis();
  }
}
