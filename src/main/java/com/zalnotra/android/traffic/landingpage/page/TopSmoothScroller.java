/*
 * A smooth scroller whose vertical snap preference is -1, which is
 * LinearSmoothScroller.SNAP_TO_START, so the target item ends up aligned with the top edge of the
 * list.
 */
package com.zalnotra.android.traffic.landingpage.page;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

final class TopSmoothScroller extends LinearSmoothScroller {

  TopSmoothScroller(Context context) {
    super(context);
  }

  @Override
  protected final int getVerticalSnapPreference() {
    return -1;
  }
}
