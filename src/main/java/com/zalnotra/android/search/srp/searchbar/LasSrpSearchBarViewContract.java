/*
 * Defines what the search-bar presenter may ask of its view: title and nav title text, theme,
 * title-only, shop and category modes, the list-style icon and teardown, with LazToolbar as the
 * root view type.
 */
package com.zalnotra.android.search.srp.searchbar;

import androidx.annotation.NonNull;

import com.zalnotra.android.base.LazToolbar;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IView;

public interface LasSrpSearchBarViewContract extends IView<LazToolbar, LasSrpSearchBarPresenter> {


  void setNavTitle(String title);

  void setTitle(String title);

  void setTheme(boolean enabled, String color);

  void setTitleOnly(boolean titleOnly);

  void setInShopMode();

  void setIsCategoryMode();

  void destroy();


  void setListStyleIcon(@NonNull ListStyle listStyle);

}
