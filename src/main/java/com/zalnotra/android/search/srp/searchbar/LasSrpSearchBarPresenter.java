/*
 * Declares the user actions the search-bar view forwards to its presenter: back, search, search
 * box, category, cart, close and list-style changes.
 */
package com.zalnotra.android.search.srp.searchbar;

import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface LasSrpSearchBarPresenter extends IPresenter<LasSrpSearchBarViewContract, SearchBarWidget> {
  
  void onBackClick();

  void onSearchClick();

  void onSearchBoxClick();

  void openCategory();

  void openCart();

  // changeListStyle
  void changeListStyle(ListStyle listStyle);

  void onCloseClick();

}
