/*
 * Maps toolbar input from the search-bar view to presenter calls. The navigation icon means back,
 * and a click on the bar opens the search box unless the view is title-only or clicks are
 * disabled. The search menu item opens the category flow and the cart item opens the cart, both
 * consuming the click; other ids go to the base handler.
 */
package com.zalnotra.android.search.srp.searchbar;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;

import com.zalnotra.android.compat.navigation.ToolbarMenuHandler;
import com.zaldelio.android.R;

/**
 * Forwards toolbar menu, navigation and view clicks to the presenter.
 */
final class SearchBarNavigationListener extends ToolbarMenuHandler {
  final LasSrpSearchBarView searchBarView;

  SearchBarNavigationListener(LasSrpSearchBarView view, Activity activity) {
    super(activity);
    this.searchBarView = view;
  }

  @Override
  public void onNavigationClick(View view) {
    searchBarView.getPresenter().onBackClick();
  }

  @Override
  public void onViewClick(View view) {
    if (!searchBarView.titleOnly  && !searchBarView.clickDisabled) {
      searchBarView.getPresenter().onSearchBoxClick();
    }
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    int id = item.getItemId();
    if (id == R.id.laz_ui_item_search) {
      searchBarView.getPresenter().openCategory();
      return true;
    } else if (id == R.id.laz_ui_item_cart) {
      searchBarView.getPresenter().openCart();
      return true;
    }
    return super.onMenuItemClick(item);
  }
}
