/*
 * Click handler that opens search on top for the recommend search box it was given.
 */
package com.zalnotra.android.component.searchbar;

import android.view.View;

public final class SearchBoxClickListener implements View.OnClickListener {

  public final BaseRecommendSearchBox searchBox;

  public SearchBoxClickListener(BaseRecommendSearchBox searchBox) {
    this.searchBox = searchBox;
  }

  @Override
  public final void onClick(View v) {
    searchBox.openSearchOnTop();
  }
}
