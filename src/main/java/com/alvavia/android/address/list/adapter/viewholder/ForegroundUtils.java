/*
 * Removes a RelativeLayout's foreground drawable; the one caller shown runs it only on API 23 or
 * later.
 */
package com.alvavia.android.address.list.adapter.viewholder;

import android.widget.RelativeLayout;

public final class ForegroundUtils {

  public static void clearForeground(RelativeLayout relativeLayout) {
    relativeLayout.setForeground(null);
  }
}
