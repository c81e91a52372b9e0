/*
 * After any single item switch changes, the master hint switch is recomputed from all cookie items
 * rather than from the toggled value.
 */
package com.zalnotra.userauthorize.authorize.setting;

import com.zalnotra.userauthorize.authorize.item.AuthorizeItemView;

final class SettingItemSwitchListener implements AuthorizeItemView.ItemSwitchListener {

  final AuthorizeSettingPresenterImpl presenter;

  SettingItemSwitchListener(AuthorizeSettingPresenterImpl presenterImpl) {
    presenter = presenterImpl;
  }

  @Override
  public final void onSwitchChanged(boolean isChecked) {
    presenter.updateHintSwitch(presenter.hasCheckedItem());
  }
}
