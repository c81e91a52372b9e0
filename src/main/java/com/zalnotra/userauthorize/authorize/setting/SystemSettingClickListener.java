/*
 * Handles a tap on the system-settings entry: it records a click event and asks the presenter's
 * view to open the system-settings URL from LazUrlProvider, and an empty URL opens nothing.
 */
package com.zalnotra.userauthorize.authorize.setting;

import android.view.View;

import com.zalnotra.settings.util.LazUrlProvider;
import com.zalnotra.userauthorize.AuthorizeTracker;

final class SystemSettingClickListener implements View.OnClickListener {

  final AuthorizeSettingPresenterImpl presenter;

  SystemSettingClickListener(AuthorizeSettingPresenterImpl presenterImpl) {
    presenter = presenterImpl;
  }

  @Override
  public void onClick(View v) {
    AuthorizeTracker.trackCookiesSetting("/buyer_user_authorize.cookies_setting.system_setting_click", "system_setting", null,
            null);
    presenter.view.openWebPage(LazUrlProvider.getInstance().getSystemSettingsUrl());
  }
}
