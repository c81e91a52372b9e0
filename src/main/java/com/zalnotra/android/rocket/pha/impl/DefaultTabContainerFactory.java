/*
 * Builds the tab container for an activity by wrapping a DowngradeContainer in a
 * RocketPhaTabContainer, which supplies its own tab layout.
 */
package com.zalnotra.android.rocket.pha.impl;

import androidx.appcompat.app.AppCompatActivity;

import com.zalnotra.android.rocket.pha.core.PhaMarker;
import com.zalnotra.android.rocket.pha.core.tabcontainer.ITabContainer;

public final class DefaultTabContainerFactory implements PhaMarker {
  public final ITabContainer createTabContainer(AppCompatActivity activity) {
    return new RocketPhaTabContainer(new DowngradeContainer(activity));
  }
}
