/*
 * Shares one Handler bound to the main looper, so posted work runs on the UI thread.
 */
package com.zalnotra.utils;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadHandler {

  public static final Handler mainHandler = new Handler(Looper.getMainLooper());

}
