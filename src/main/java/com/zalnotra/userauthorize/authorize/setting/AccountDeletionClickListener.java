/*
 * Handles a tap on the account-deletion entry, which the presenter adds only for logged-in users:
 * it records a click event and asks the presenter's view to open the close-account URL, and an
 * empty URL opens nothing.
 */
package com.zalnotra.userauthorize.authorize.setting;

import android.view.View;

import com.zalnotra.settings.util.LazUrlProvider;
import com.zalnotra.userauthorize.AuthorizeTracker;

final class AccountDeletionClickListener implements View.OnClickListener {

  final AuthorizeSettingPresenterImpl presenter;

  AccountDeletionClickListener(AuthorizeSettingPresenterImpl presenterImpl) {
    presenter = presenterImpl;
  }

  @Override
  public void onClick(View v) {
    AuthorizeTracker.trackCookiesSetting("/buyer_user_authorize.cookies_setting.account_deletion_click", "account_deletion", null,
            null);
    presenter.view.openWebPage(LazUrlProvider.getInstance().getCloseAccountUrl());
  }

}
