/*
 * Page callbacks for view holders: activity, page name, URL and actions.
 */
package com.zalnotra.android.traffic.landingpage.page.inface;

import android.app.Activity;

public interface OnHolderAction {

  Activity getActivity();

  String getPageName();

  String getUrl();

  void onAction(int i);
}
