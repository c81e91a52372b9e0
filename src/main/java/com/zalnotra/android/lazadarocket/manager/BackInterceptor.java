/*
 * Implementers report whether they can handle a given activity and supply an activity of their
 * own.
 */
package com.zalnotra.android.lazadarocket.manager;

import android.app.Activity;

public interface BackInterceptor {
  boolean canHandle(Activity activity);

  Activity getContext();
}
