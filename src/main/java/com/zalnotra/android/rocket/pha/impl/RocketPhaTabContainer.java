/*
 * Tab container that keeps the default tab behaviour but inflates the activity_rocket_pha layout
 * around the page container passed in.
 */
package com.zalnotra.android.rocket.pha.impl;

import com.zalnotra.android.rocket.pha.core.phacontainer.IPHAContainer;
import com.zalnotra.android.rocket.pha.ui.tabcontainer.DefaultTabContainer;
import com.zaldelio.android.R;

final class RocketPhaTabContainer extends DefaultTabContainer {
  public RocketPhaTabContainer(IPHAContainer pHAContainer) {
    super(pHAContainer);
  }

  @Override
  public final int getViewID() {
    return R.layout.activity_rocket_pha;
  }
}
