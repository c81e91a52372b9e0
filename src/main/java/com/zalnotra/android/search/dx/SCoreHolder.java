/*
 * Static slot for one shared SCore; it stays null until some code assigns it.
 */
package com.zalnotra.android.search.dx;

import com.taobao.android.searchbaseframe.SCore;

public final class SCoreHolder {
  public static SCore core;
}
