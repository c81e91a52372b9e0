/*
 * Toolbar menu handler that ToolbarStyler installs with the default menu; its navigation click
 * only defers to the parent behaviour.
 */
package com.zalnotra.android.rocket.pha.impl;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.zalnotra.android.compat.navigation.ToolbarMenuHandler;

final class NavigationClickHandler extends ToolbarMenuHandler {
  NavigationClickHandler(FragmentActivity activity) {
    super(activity);
  }

  @Override
  public final void onNavigationClick(View view) {
    super.onNavigationClick(view);
  }
}
