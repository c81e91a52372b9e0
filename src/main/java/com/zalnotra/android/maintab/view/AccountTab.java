/*
 * Provides the account entry of the main tab bar: the ACCOUNT tag, the name of the fragment class
 * to host, and icon and title text taken from string resources.
 */
package com.zalnotra.android.maintab.view;

import android.content.Context;
import android.widget.TabWidget;

import com.zalnotra.android.maintab.model.SubTabInfo;
import com.zaldelio.android.R;

public final class AccountTab extends MainTab {

  public AccountTab(UTTabHost tabHost, TabWidget tabWidget) {
    super(tabHost, tabWidget);
  }

  @Override
  protected final String getTabTag() {
    return "ACCOUNT";
  }

  @Override
  public final String getFragmentName() {
    return "com.zalnotra.android.myaccount.widget.view.LazMyAccountFragment";
  }

  @Override
  protected final void initTabInfo() {
    // This runs from the MainTab constructor, so tabInfo has to be filled before setupTab, which
    // reads the tab's title and icons and picks tab/me.json for the ACCOUNT tag.
    Context context = tabWidget.getContext();
    tabInfo = SubTabInfo.createSubTabInfo(context, "ACCOUNT",
            "myaccount",
            context.getString(R.string.maintab_icon_account),
            context.getString(R.string.maintab_icon_account_selected),
            context.getString(R.string.maintab_title_account));
    setupTab();
  }
}
