/*
 * Handles a tap on the master cookie switch: the switch's new state is applied to every cookie
 * item through the presenter and echoed back to the hint switch, and the item's adapter is told to
 * redraw.
 */
package com.zalnotra.userauthorize.authorize.setting;

import android.view.View;

import com.zalnotra.core.view.FontSwitchCompat;
import com.zalnotra.userauthorize.authorize.adapter.BaseDataItem;
import com.zalnotra.userauthorize.authorize.adapter.BaseViewHolder2;

final class CookieSwitchClickListener implements View.OnClickListener {

  final AuthorizeSettingPresenterImpl presenter;
  final BaseDataItem<?, BaseViewHolder2> item;

  CookieSwitchClickListener(AuthorizeSettingPresenterImpl presenter, BaseDataItem<?, BaseViewHolder2> item) {
    this.presenter = presenter;
    this.item = item;
  }

  @Override
  public void onClick(View v) {
    // The clicked view must be a FontSwitchCompat; its state is read after the tap has toggled it.
    FontSwitchCompat fontSwitchCompat = (FontSwitchCompat) v;
    boolean isChecked = fontSwitchCompat.isChecked();
    AuthorizeSettingPresenterImpl.setAllCookiesChecked(presenter, isChecked);
    presenter.updateHintSwitch(isChecked);
    item.notifyAdapterChanged();
  }
}
