/*
 * Listener passed to the navigation bar manager's bindViews in SearchBarHandler.initView for
 * action bar events.
 */
package com.zalnotra.android.traffic.landingpage.page.searchbar;

import com.zalnotra.android.lazadarocket.ui.navigationbar.ActionBarEventListener;
import com.zalnotra.android.rocket.nav.RocketNavigationHandler;

final class SearchNavigationListener implements ActionBarEventListener {

  @Override
  public final void setActionBarEvent(RocketNavigationHandler handler) {
    int flag = SearchBarHandler.DEFAULT_FLAG;
    handler.toString();
  }
}
