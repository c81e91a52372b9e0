/*
 * Pull listener for the swipe refresh layout that ignores every pull progress update.
 */
package com.alvavia.android.pdp.core;

import com.zalnotra.android.uikit.view.swipe.LazSwipeRefreshLayout;

final class EmptyPullListener implements LazSwipeRefreshLayout.OnPullListenner {
  @Override
  public final void onPull(float ratio, boolean openOrClose) {}
}
