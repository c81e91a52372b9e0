/*
 * Lazily created singleton with no behavior beyond getInstance, built under double-checked
 * locking.
 */
package com.zalnotra.android.utils;

public final class UtilsManager {
  private static UtilsManager instance = null;

  public static UtilsManager getInstance()
  {
    if (instance == null) {
      synchronized(UtilsManager.class) {
        if (instance == null) {
          instance = new UtilsManager();
        }
      }
    }

    return instance;
  }

}
